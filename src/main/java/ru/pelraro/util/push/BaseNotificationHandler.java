package ru.pelraro.util.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

/**
 * Posted notifications carry the account as their tag and a message's id hash as their id; this
 * posts and cancels them on the NotificationManager.
 */
public class BaseNotificationHandler {

    private final NotificationManager notificationManager;

    public BaseNotificationHandler(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static int notificationId(String messageId) {
        return messageId.hashCode();
    }

    public void notify(String tag, int id, Notification notification) {
        notificationManager.notify(tag, id, notification);
    }

    public void cancel(String tag, int id) {
        notificationManager.cancel(tag, id);
    }

    public void cancelAll(String tag) {
        for (StatusBarNotification notification : notificationManager.getActiveNotifications()) {
            if (tag.equals(notification.getTag())) {
                notificationManager.cancel(tag, notification.getId());
            }
        }
    }
}
