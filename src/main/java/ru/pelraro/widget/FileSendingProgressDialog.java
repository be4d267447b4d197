package ru.pelraro.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;

/**
 * Shows the progress of a file upload with a horizontal bar and a cancel button.
 */
public class FileSendingProgressDialog {

    private final AlertDialog dialog;
    private final ProgressBar progressBar;

    public FileSendingProgressDialog(Context context, String message, DialogInterface.OnClickListener cancelListener) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        progressBar.setPadding(padding, padding / 2, padding, 0);
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setView(progressBar)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, cancelListener)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
