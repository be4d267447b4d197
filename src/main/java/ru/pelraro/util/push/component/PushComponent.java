package ru.pelraro.util.push.component;

import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.pusher.PusherTransport;

/**
 * The push parts of the application, registered in the Locator.
 */
public interface PushComponent {

    PushMessagesTransport getPushMessagesTransport();

    PusherTransport getPusherTransport();
}
