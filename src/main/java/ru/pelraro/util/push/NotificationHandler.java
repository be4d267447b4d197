package ru.pelraro.util.push;

import android.content.Context;
import android.os.Bundle;

import ru.pelraro.utils.Locator;

/**
 * Shows the notifications of new mail pushes, and removes the application's notifications: those of
 * new mail, the error ones, and the ones that offer smart replies.
 */
public interface NotificationHandler {

    static NotificationHandler from(Context context) {
        return Locator.locate(context, NotificationHandler.class);
    }

    /**
     * Shows the new mail push given by its data: a tap opens the letter, or the account's folder
     * when the push names no letter.
     */
    void showNotification(Bundle data);

    void clearNotification(ClearNotificationParams params);

    void clearErrorNotification(String login);

    void closeNotificationWithSmartReply(String account, String messageId);
}
