/*
 * showNotification turns a push Bundle into a MailMessage and HeaderInfo. It builds an intent to
 * the letter or to the folder, makes sure the account's channel exists, and posts through
 * BaseNotificationHandler. The tag is the account and the id is the message id's hash. The clear
 * methods rebuild the same tag and id pairs to cancel, so posting and clearing must derive them
 * identically.
 */
package ru.pelraro.util.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.core.app.NotificationCompat;

import com.my.mail.R;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.ui.SlideStackActivity;

/**
 * New mail notifications are tagged with the account, error notifications with "error:" and the
 * account. A new mail push carries, as strings, the account, the folder and, for one letter, its id,
 * sender and subject.
 */
public class NotificationHandlerImpl implements NotificationHandler {

    /**
     * Each account has at most one error notification, tag "error:" plus the login with id 0, so
     * it can be cancelled from the login alone.
     */
    static final String ERROR_TAG_PREFIX = "error:";
    static final int ERROR_ID = 0;

    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_FOLDER_ID = "folder_id";
    public static final String KEY_MESSAGE_ID = "message_id";
    public static final String KEY_FROM = "from";
    public static final String KEY_SUBJECT = "subject";

    private final Context context;
    private final BaseNotificationHandler baseHandler;

    public NotificationHandlerImpl(Context context, BaseNotificationHandler baseHandler) {
        this.context = context;
        this.baseHandler = baseHandler;
    }

    @Override
    public void showNotification(Bundle data) {
        String account = data.getString(KEY_ACCOUNT);
        // Only an account on this device is notified, and not of a sender muted from the contact card.
        CommonDataManager dataManager = CommonDataManager.from(context);
        if (account == null || dataManager.findProfileByLogin(account) == null
                || dataManager.hasNotificationFilter(account, data.getString(KEY_FROM))) {
            return;
        }
        // With no message id, the push is about a folder instead of one letter.
        String messageId = data.getString(KEY_MESSAGE_ID);
        MailMessage message = new MailMessage();
        message.setId(messageId);
        message.setAccountName(account);
        String folderId = data.getString(KEY_FOLDER_ID);
        // An absent folder id becomes 0. A non-numeric one throws NumberFormatException and
        // nothing is shown.
        message.setFolderId(folderId != null ? Long.parseLong(folderId) : 0L);
        message.setFrom(data.getString(KEY_FROM));
        message.setSubject(data.getString(KEY_SUBJECT));
        // The date is when the push arrived on the device.
        message.setDate(System.currentTimeMillis());
        message.setUnread(true);
        HeaderInfo header = HeaderInfoBuilder.fromMailMessage(message);
        // A letter opens its own view screen. A folder push opens SlideStackActivity with the
        // header, which carries the account and folder.
        Intent intent = messageId != null
                ? header.getViewActivityIntent(context).setAction(context.getString(R.string.action_show_push_message))
                : new Intent(context, SlideStackActivity.class)
                        .setAction(context.getString(R.string.action_show_push_message_in_folder))
                        .putExtra(HeaderInfo.EXTRA_MAIL_HEADER_INFO, (Parcelable) header);
        // NEW_TASK is required because a notification starts the activity from outside any task.
        // CLEAR_TOP returns to an existing instance instead of stacking a copy.
        intent.putExtra("extra_notification_meta", new NotificationMeta(false))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every folder push of an account uses id 0, so a newer one replaces the older one in the
        // shade.
        int id = messageId != null ? BaseNotificationHandler.notificationId(messageId) : 0;
        // The channel is created first, so the channel id given to the builder exists on API 26
        // and later.
        NotificationChannelsCompat.from(context).initNewMessageUserChannel(account);
        // The request code differs per letter, or per account for folder pushes. That way
        // FLAG_UPDATE_CURRENT only replaces the extras of the same notification's pending intent.
        // Auto-cancel removes the notification once it is tapped.
        baseHandler.notify(account, id, new NotificationCompat.Builder(context, NotificationChannelsCompat.CHANNEL_NEW_MESSAGE_PREFIX + account)
                .setSmallIcon(R.drawable.vk_icon_mail_outline_24)
                .setContentTitle(message.getFrom() != null ? message.getFrom() : account)
                .setContentText(message.getSubject())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, messageId != null ? id : account.hashCode(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
    }

    @Override
    public void clearNotification(ClearNotificationParams params) {
        // Without an account no tag can be formed, so nothing is cancelled.
        if (params.getAccount() == null) {
            return;
        }
        // An empty id list, which is the builder's default, means every active notification with
        // the account's tag.
        if (params.getMessageIds().isEmpty()) {
            baseHandler.cancelAll(params.getAccount());
            return;
        }
        // Each id is hashed the same way as when posting; an id with nothing shown cancels
        // nothing.
        for (String messageId : params.getMessageIds()) {
            baseHandler.cancel(params.getAccount(), BaseNotificationHandler.notificationId(messageId));
        }
    }

    @Override
    public void clearErrorNotification(String login) {
        baseHandler.cancel(ERROR_TAG_PREFIX + login, ERROR_ID);
    }

    @Override
    public void closeNotificationWithSmartReply(String account, String messageId) {
        // Either value missing means there is no tag or id to cancel, so the call does nothing.
        if (account != null && messageId != null) {
            baseHandler.cancel(account, BaseNotificationHandler.notificationId(messageId));
        }
    }
}
