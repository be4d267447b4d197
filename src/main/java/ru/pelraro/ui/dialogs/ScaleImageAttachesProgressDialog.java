package ru.pelraro.ui.dialogs;

import android.content.Context;

import com.my.mail.R;

/**
 * The progress of scaling the image attachments of a letter; cancelling it stops the scaling.
 */
public class ScaleImageAttachesProgressDialog extends ProgressCancelableDialog {

    public static ScaleImageAttachesProgressDialog newInstance(Context context) {
        ScaleImageAttachesProgressDialog dialog = new ScaleImageAttachesProgressDialog();
        dialog.setArguments(createProgressArguments(context.getString(R.string.scale_attach_dialog_title), 0));
        return dialog;
    }

    public void setCancelCallback(ru.pelraro.mailbox.cmd.Cancelable cancelable) {
        setCancelableTask(cancelable);
    }
}
