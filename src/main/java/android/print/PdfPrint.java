/*
 * Drives a PrintDocumentAdapter by hand, as the print system would. onLayout is called with the
 * stored attributes; when layout finishes, the target file is opened and onWrite is asked for all
 * pages. The write callbacks close the file and send the broadcast. context is used only to send
 * that broadcast.
 */
package android.print;

import android.content.Context;
import android.content.Intent;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;

/**
 * Saves what a print adapter (a WebView's) prints as a PDF file dir/fileName, then tells the caller
 * by the "PDF-STATUS" broadcast: pdf_status "success" (or "failed"), pdf_file_path, pdf_file_name.
 * It sits in android.print because the layout and write callbacks can only be made from here.
 */
public class PdfPrint {

    private final PrintAttributes printAttributes;
    private final Context context;

    public PdfPrint(PrintAttributes printAttributes, Context context) {
        this.printAttributes = printAttributes;
        this.context = context;
    }

    public void print(final PrintDocumentAdapter printAdapter, final File path, final String fileName) {
        // Old attributes, cancellation signal and extras are all null, so the adapter treats this
        // as a first layout.
        printAdapter.onLayout(null, printAttributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                final ParcelFileDescriptor out;
                try {
                    File file = new File(path, fileName);
                    // An existing file is kept and then emptied by MODE_TRUNCATE. Any failure
                    // creating or opening it sends "failed" and skips the write.
                    file.createNewFile();
                    out = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_TRUNCATE);
                } catch (Exception e) {
                    status("failed", path, fileName);
                    return;
                }
                printAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                // The file is closed before the broadcast, so a receiver of
                                // "success" finds the PDF fully written.
                                super.onWriteFinished(pages);
                                close(out);
                                status("success", path, fileName);
                            }

                            @Override
                            public void onWriteFailed(CharSequence error) {
                                close(out);
                                status("failed", path, fileName);
                            }
                        });
            }
        }, null);
    }

    private void close(ParcelFileDescriptor fd) {
        try {
            // Close errors are ignored, so the status broadcast still goes out.
            fd.close();
        } catch (Exception ignored) {
        }
    }

    private void status(String status, File path, String fileName) {
        Intent intent = new Intent("PDF-STATUS");
        intent.putExtra("pdf_status", status);
        intent.putExtra("pdf_file_path", path.getPath());
        intent.putExtra("pdf_file_name", fileName);
        context.sendBroadcast(intent);
    }
}
