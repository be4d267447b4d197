package ru.pelraro.util.push;

import android.content.Context;

/**
 * New mail notifications are tagged with the account, error notifications with "error:" and the
 * account.
 */
public class NotificationHandlerImpl implements NotificationHandler {

    static final String ERROR_TAG_PREFIX = "error:";
    static final int ERROR_ID = 0;

    private final BaseNotificationHandler baseHandler;

    public NotificationHandlerImpl(Context context, BaseNotificationHandler baseHandler) {
        this.baseHandler = baseHandler;
    }

    @Override
    public void clearNotification(ClearNotificationParams params) {
        if (params.getAccount() == null) {
            return;
        }
        if (params.getMessageIds().isEmpty()) {
            baseHandler.cancelAll(params.getAccount());
            return;
        }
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
        if (account != null && messageId != null) {
            baseHandler.cancel(account, BaseNotificationHandler.notificationId(messageId));
        }
    }
}
