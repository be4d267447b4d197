/*
 * from chooses an implementation by SDK level. On API 26 and later, ChannelsApi26 creates groups
 * and channels on the NotificationManager. Earlier, NoChannels ignores every call. A new mail
 * channel's id is the prefix plus the login, and NotificationHandlerImpl builds the same id when
 * it posts. Calling an init method again with an existing id does not reset the settings the user
 * chose for that channel.
 */
package ru.pelraro.util.push;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.Collection;

/**
 * Channels exist from Android 8 on; before it every call does nothing.
 */
public final class NotificationChannelsCompat {

    /**
     * These group ids are attached to channels through channel(). Only GROUP_NEW_MESSAGE is used
     * by the per-account channels.
     */
    static final String GROUP_NEW_MESSAGE = "new_message";
    static final String GROUP_CALENDAR = "calendar";
    /**
     * For example, the login "ann" gets the channel id "new_message_ann", and the same string must
     * be used to post and to delete.
     */
    static final String CHANNEL_NEW_MESSAGE_PREFIX = "new_message_";
    /**
     * This is public so code outside the package can post sending notifications to this channel.
     */
    public static final String CHANNEL_SENDING = "sending";

    private NotificationChannelsCompat() {
    }

    public static NotificationChannels from(Context context) {
        // VERSION_CODES.O is API 26, the first level with notification channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new ChannelsApi26(context);
        }
        return new NoChannels();
    }

    /**
     * Only from() creates this class, and only behind the SDK check above.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private static class ChannelsApi26 implements NotificationChannels {

        private final NotificationManager manager;

        ChannelsApi26(Context context) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        /**
         * A null group leaves the channel ungrouped, which every fixed channel below uses.
         */
        private void channel(String id, String name, int importance, String group) {
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setGroup(group);
            manager.createNotificationChannel(channel);
        }

        @Override
        public void initNewMessageGroup() {
            // The second argument is the name shown to the user in system settings; the first is
            // the id channels refer to.
            manager.createNotificationChannelGroup(new NotificationChannelGroup(GROUP_NEW_MESSAGE, "New mail"));
        }

        @Override
        public void initCalendarGroup() {
            manager.createNotificationChannelGroup(new NotificationChannelGroup(GROUP_CALENDAR, "Calendar"));
        }

        @Override
        public void initSendingChannel() {
            // Low importance shows the notification without sound, which suits progress of
            // outgoing mail.
            channel(CHANNEL_SENDING, "Sending", NotificationManager.IMPORTANCE_LOW, null);
        }

        @Override
        public void initInfoChannel() {
            channel("info", "Information", NotificationManager.IMPORTANCE_DEFAULT, null);
        }

        @Override
        public void initCallerInfoChannel() {
            // High importance makes sound and may appear as a heads-up.
            channel("caller_info", "Caller information", NotificationManager.IMPORTANCE_HIGH, null);
        }

        @Override
        public void initMarusiaChannel() {
            channel("marusia", "Marusia", NotificationManager.IMPORTANCE_DEFAULT, null);
        }

        @Override
        public void initVideocallRingingChannel() {
            channel("videocall_ringing", "Video calls", NotificationManager.IMPORTANCE_HIGH, null);
        }

        @Override
        public void initNewMessageUserChannel(String login) {
            // The login is both the id suffix and the name shown in settings. The channel is
            // placed in the new mail group.
            channel(CHANNEL_NEW_MESSAGE_PREFIX + login, login, NotificationManager.IMPORTANCE_HIGH, GROUP_NEW_MESSAGE);
        }

        @Override
        public void deleteNewMessageUserChannel(String login) {
            // The id is derived from the login the same way as at creation, so the login must
            // match exactly.
            manager.deleteNotificationChannel(CHANNEL_NEW_MESSAGE_PREFIX + login);
        }

        @Override
        public void initUserChannels(Collection<String> logins) {
            // An empty collection creates nothing; a null one throws here.
            for (String login : logins) {
                initNewMessageUserChannel(login);
            }
        }
    }

    /**
     * Before API 26 NotificationCompat ignores channel ids, so there is nothing to create or
     * delete.
     */
    private static class NoChannels implements NotificationChannels {
        @Override public void initNewMessageGroup() { }
        @Override public void initCalendarGroup() { }
        @Override public void initSendingChannel() { }
        @Override public void initInfoChannel() { }
        @Override public void initCallerInfoChannel() { }
        @Override public void initMarusiaChannel() { }
        @Override public void initVideocallRingingChannel() { }
        @Override public void initNewMessageUserChannel(String login) { }
        @Override public void deleteNewMessageUserChannel(String login) { }
        @Override public void initUserChannels(Collection<String> logins) { }
    }
}
