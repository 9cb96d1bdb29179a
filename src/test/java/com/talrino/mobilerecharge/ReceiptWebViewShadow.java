package com.talrino.mobilerecharge;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView renders nothing, so its capturePicture() is null: this draws the page's text (the receipt
 * the screen loaded) into the picture, as a device's WebView would draw the page.
 */
@Implements(WebView.class)
public class ReceiptWebViewShadow extends ShadowWebView {

    @Implementation
    protected Picture capturePicture() {
        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(400, 600);
        String page = getLastLoadDataWithBaseURL() == null ? "" : getLastLoadDataWithBaseURL().data;
        canvas.drawText(page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " "), 10, 20, new Paint());
        picture.endRecording();
        return picture;
    }
}
