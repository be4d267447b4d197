package ru.pelraro.util.push;

import android.content.Context;

import ru.pelraro.utils.Locator;

/**
 * Removes the application's notifications: those of new mail, the error ones, and the ones that
 * offer smart replies.
 */
public interface NotificationHandler {

    static NotificationHandler from(Context context) {
        return Locator.locate(context, NotificationHandler.class);
    }

    void clearNotification(ClearNotificationParams params);

    void clearErrorNotification(String login);

    void closeNotificationWithSmartReply(String account, String messageId);
}
