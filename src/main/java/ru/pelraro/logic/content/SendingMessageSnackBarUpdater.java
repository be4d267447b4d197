/*
 * Connects a screen's progress listener to the send progress receiver that the Locator finds for
 * the context, and turns send progress statuses into a snackbar with a fixed sending text. Only
 * the most recently attached listener is kept, and detach unregisters only that one.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.logic.sendmessage.NotificationType;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.utils.Locator;

/**
 * Shows the sending of letters in a screen's snackbar: the screen is registered with the send
 * progress receiver while attached, and each step other than a logout is shown.
 */
public class SendingMessageSnackBarUpdater {

    private final Context context;
    private final SnackbarUpdater snackbarUpdater;
    /**
     * The listener that attach registered. It is null before attach and after detach, so a second
     * detach does nothing.
     */
    @Nullable
    private ProgressListener<SendMessageProgressDetachableStatus> attached;

    public SendingMessageSnackBarUpdater(Context context, SnackbarUpdater snackbarUpdater) {
        this.context = context;
        this.snackbarUpdater = snackbarUpdater;
    }

    public void attach(ProgressListener<SendMessageProgressDetachableStatus> listener) {
        attached = listener;
        receiver().register(listener);
    }

    public void detach() {
        if (attached != null) {
            receiver().unregister(attached);
            attached = null;
        }
    }

    public void updateStatus(SendMessageProgressDetachableStatus status) {
        // A status with no notification type, or a logout one, leaves the snackbar as it is. Any
        // other type shows the same fixed text, whatever else the status holds.
        if (status.getNotificationType() == null || status.getNotificationType() == NotificationType.LOGOUT) {
            return;
        }
        snackbarUpdater.showSnackbar(new SnackbarParams().setMessage(context.getString(R.string.mailbox_sending_message)));
    }

    /**
     * The receiver is looked up again on each call rather than stored, so register and unregister
     * go to whatever receiver the Locator of this context returns at that moment.
     */
    private SendMessageProgressReceiver receiver() {
        return Locator.from(context).locate(SendMessageProgressReceiver.class);
    }
}
