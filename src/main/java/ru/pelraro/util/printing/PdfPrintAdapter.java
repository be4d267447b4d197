/*
 * write posts onLayout to the main looper. When layout finishes, it opens the target file and
 * calls onWrite on the same adapter. Each way the chain can end counts the latch down once. The
 * calling thread waits on the latch for at most the timeout, then reads the shared written flag.
 */
package ru.pelraro.util.printing;

import android.content.Context;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Writes the document of a WebView's print adapter to a PDF file, A4 at 300 dpi. The adapter's
 * callbacks run on the main thread; write blocks the calling (background) thread until the file
 * is written.
 */
public class PdfPrintAdapter {

    /**
     * When this wait runs out, write returns false even if the main thread is still writing.
     */
    private static final long TIMEOUT_SECONDS = 60;

    private final Context context;
    private final PrintDocumentAdapter adapter;

    public PdfPrintAdapter(Context context, PrintDocumentAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    /**
     * Returns whether the file was written.
     */
    public boolean write(final File file) throws InterruptedException {
        // No margins, and a resolution whose id and label are both "pdf", 300 dpi on each axis.
        final PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();
        // The latch starts at one, so the first countDown on any end path releases the waiting
        // thread.
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the main-thread callbacks set a result the calling thread can
        // read after await.
        final boolean[] written = {false};
        // Null old attributes mark this as the first layout. The trailing null means no layout
        // extras.
        new Handler(Looper.getMainLooper()).post(() -> adapter.onLayout(null, attributes, new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                        try {
                            // CREATE plus TRUNCATE means an existing file of the same name is
                            // overwritten from empty.
                            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file,
                                    ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
                            // All pages are requested, so the whole laid-out letter goes into the
                            // file.
                            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor, new CancellationSignal(),
                                    new PrintDocumentAdapter.WriteResultCallback() {
                                        @Override
                                        public void onWriteFinished(PageRange[] pages) {
                                            // The flag is set before countDown, and the latch
                                            // makes that write visible to the thread returning
                                            // from await.
                                            written[0] = true;
                                            close(descriptor);
                                            done.countDown();
                                        }

                                        @Override
                                        public void onWriteFailed(CharSequence error) {
                                            // On failure the flag stays false. The created file
                                            // may be left behind, partly written or empty.
                                            close(descriptor);
                                            done.countDown();
                                        }
                                    });
                        } catch (IOException e) {
                            // If the file could not be opened, there is no descriptor to close,
                            // and onWrite is never called.
                            done.countDown();
                        }
                    }

                    @Override
                    public void onLayoutFailed(CharSequence error) {
                        done.countDown();
                    }
                }, null));
        // Await's timeout result is ignored, so a timeout and a failed write both give false. An
        // interrupt propagates as InterruptedException.
        done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        return written[0];
    }

    private static void close(ParcelFileDescriptor descriptor) {
        // A failure to close is swallowed and never changes the result already recorded.
        try {
            descriptor.close();
        } catch (IOException ignored) {
            // the file is already written or failed
        }
    }
}
