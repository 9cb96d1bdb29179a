package com.talrino.mobilerecharge;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked image's content URI into a file path that can be read and uploaded: the media
 * store's file when it names one that can be read, else a copy of the content in the app's cache.
 */
public class RealPathUtil {

    public static String getRealPathFromURI_API19(Context context, Uri uri) throws Exception {
        String path = null;
        Uri queryUri = uri;
        String selection = null;
        String[] selectionArgs = null;
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // "image:<id>": the id within the media store's images
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            selection = MediaStore.Images.Media._ID + "=?";
            selectionArgs = new String[]{id};
        }
        try {
            Cursor cursor = context.getContentResolver().query(queryUri,
                    new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (path != null && new File(path).canRead()) {
            return path;
        }
        File copy = new File(context.getCacheDir(), System.currentTimeMillis() + ".jpg");
        InputStream in = context.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(copy);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return copy.getAbsolutePath();
    }
}
