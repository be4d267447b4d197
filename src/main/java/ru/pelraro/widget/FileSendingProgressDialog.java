/*
 * Shows a file upload's progress in an alert dialog that holds a horizontal progress bar and one
 * cancel button. The constructor builds both views, and the ProgressDialog methods hand off to
 * them: setMax and setProgress to the bar, show and dismiss to the dialog.
 */
package ru.pelraro.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;

import ru.pelraro.uikit.dialog.ProgressDialog;

/**
 * Shows the progress of a file upload with a horizontal bar and a cancel button.
 */
public class FileSendingProgressDialog implements ProgressDialog {

    private final AlertDialog dialog;
    private final ProgressBar progressBar;

    public FileSendingProgressDialog(Context context, String message, DialogInterface.OnClickListener cancelListener) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Converts 24 density-independent pixels to pixels. At density 2.0 this gives 48 px at the
        // sides and 24 px at the top.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        progressBar.setPadding(padding, padding / 2, padding, 0);
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setView(progressBar)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, cancelListener)
                .create();
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void setMax(int max) {
        // The bar fills progress divided by max, so a max of 200 and a progress of 50 shows a
        // quarter.
        progressBar.setMax(max);
    }

    @Override
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }
}
