package ru.pelraro.util.push.component;

import android.os.Bundle;

import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.pusher.PusherTransport;

/**
 * The push parts of the application, registered in the Locator.
 */
public interface PushComponent {

    PushMessagesTransport getPushMessagesTransport();

    PusherTransport getPusherTransport();

    /**
     * A push message arrived: its data goes to the message listeners, the notification handler
     * among them.
     */
    void onMessageReceived(Bundle data);
}
