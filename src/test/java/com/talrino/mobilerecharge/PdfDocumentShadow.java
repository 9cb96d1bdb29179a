/*
 * Replaces the native calls of the platform's PdfDocument under Robolectric, so app code that
 * builds and writes a PDF can run without the native library. Creating the document and starting a
 * page return a fixed handle of 1. Finishing a page and closing do nothing, and writing emits the
 * same fixed PDF bytes whatever was drawn.
 */
package com.talrino.mobilerecharge;

import android.graphics.pdf.PdfDocument;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric has no PDF writer (PdfDocument's native part): this one writes an empty one-page PDF. */
@Implements(PdfDocument.class)
public class PdfDocumentShadow {

    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
        return 1;
    }

    @Implementation
    protected void nativeFinishPage(long document) {
    }

    /**
     * The handle and the chunk buffer are not used; the bytes written are a catalog pointing to a
     * page tree with no kids, encoded as ASCII.
     */
    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        out.write("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[]/Count 0>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n"
                .getBytes(StandardCharsets.US_ASCII));
    }

    @Implementation
    protected void nativeClose(long document) {
    }
}
