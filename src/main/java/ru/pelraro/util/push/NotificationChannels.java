package ru.pelraro.util.push;

import java.util.Collection;

/**
 * The notification channels and channel groups of the application. Each account has its own
 * channel for new mail, in the new mail group.
 */
public interface NotificationChannels {

    void initNewMessageGroup();

    void initCalendarGroup();

    void initSendingChannel();

    void initInfoChannel();

    void initCallerInfoChannel();

    void initMarusiaChannel();

    void initVideocallRingingChannel();

    void initNewMessageUserChannel(String login);

    void deleteNewMessageUserChannel(String login);

    void initUserChannels(Collection<String> logins);
}
