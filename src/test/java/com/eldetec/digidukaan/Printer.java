package com.eldetec.digidukaan;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * For tests of the PDF exports (give it as a shadow in @Config): Robolectric renders and prints no WebView, so
 * here a WebView finishes loading a page at once, and the print adapter it makes writes the page it holds to the
 * file it is given and keeps it in {@link #pages}: the pages handed to the printer, in order.
 */
@Implements(WebView.class)
public class Printer extends ShadowWebView {
    public static final List<String> pages = new ArrayList<>();

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String base, String data, String mime, String encoding, String history) {
        performSuccessfulPageLoadClientCallbacks();
        super.loadDataWithBaseURL(base, data, mime, encoding, history);
    }

    @Implementation
    protected PrintDocumentAdapter createPrintDocumentAdapter(String name) {
        String page = getLastLoadDataWithBaseURL().data;
        return new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes old, PrintAttributes attributes, CancellationSignal cancel,
                                 LayoutResultCallback callback, Bundle extras) {
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(name).build(), true);
            }

            @Override
            public void onWrite(PageRange[] range, ParcelFileDescriptor out, CancellationSignal cancel,
                                WriteResultCallback callback) {
                try (FileOutputStream file = new FileOutputStream(out.getFileDescriptor())) {
                    file.write(page.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    callback.onWriteFailed(e.toString());
                    return;
                }
                pages.add(page);
                callback.onWriteFinished(range);
            }
        };
    }
}
