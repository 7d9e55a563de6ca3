package com.eldetec.digidukaan.utils;

import android.content.Context;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

import java.io.File;

/**
 * Saves what a print adapter (a WebView's) prints as a PDF file: the document is laid out with the
 * given attributes and all of its pages are written to dir/name. Callers wait a while and then open
 * the file; no completion is reported. cachePath is where the callers keep their temporary files.
 */
public class pdfPrint {

    private final PrintAttributes printAttributes;
    private final Context context;

    public pdfPrint(PrintAttributes printAttributes, Context context) {
        this.printAttributes = printAttributes;
        this.context = context;
    }

    public void printNew(final PrintDocumentAdapter printAdapter, final File dir, final String name, String cachePath) {
        printAdapter.onLayout(null, printAttributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                ParcelFileDescriptor out = outputFile(dir, name);
                if (out == null) {
                    return;
                }
                printAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                super.onWriteFinished(pages);
                                close(out);
                            }

                            @Override
                            public void onWriteFailed(CharSequence error) {
                                close(out);
                            }
                        });
            }
        }, null);
    }

    private void close(ParcelFileDescriptor fd) {
        try {
            fd.close();
        } catch (Exception ignored) {
        }
    }

    private ParcelFileDescriptor outputFile(File dir, String name) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        try {
            file.createNewFile();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_TRUNCATE);
        } catch (Exception e) {
            Log.e("pdfPrint", "cannot open " + file + ": " + e);
            return null;
        }
    }
}
