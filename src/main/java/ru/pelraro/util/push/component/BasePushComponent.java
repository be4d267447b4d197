package ru.pelraro.util.push.component;

import android.content.Context;
import android.os.Bundle;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.server.pusher.SyncPortalAppsPushSettingsCommand;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier;
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier;
import ru.pelraro.util.push.pusher.PusherTransport;
import ru.pelraro.utils.Locator;

/**
 * Holds the push parts shared by every push component; the pusher transport is created once, on
 * first use, by the subclass. Every push message received is shown by the NotificationHandler of the
 * Locator; every token the transport gets is registered on the server through the pusher transport.
 */
public abstract class BasePushComponent implements PushComponent {

    protected final Context context;
    protected final PushMessagesTransport pushMessagesTransport;
    protected final PushTokenRefreshedNotifier pushTokenRefreshedNotifier;
    protected final PushMessageReceivedNotifier pushMessageReceivedNotifier;
    private PusherTransport pusherTransport;

    protected BasePushComponent(Context context, PushMessagesTransport pushMessagesTransport,
                                PushTokenRefreshedNotifier pushTokenRefreshedNotifier,
                                PushMessageReceivedNotifier pushMessageReceivedNotifier) {
        this.context = context;
        this.pushMessagesTransport = pushMessagesTransport;
        this.pushTokenRefreshedNotifier = pushTokenRefreshedNotifier;
        this.pushMessageReceivedNotifier = pushMessageReceivedNotifier;
        pushMessageReceivedNotifier.addListener(data -> NotificationHandler.from(context).showNotification(data));
        pushTokenRefreshedNotifier.addListener(token -> new SyncPortalAppsPushSettingsCommand(context)
                .execute(Locator.locate(context, RequestArbiter.class)));
    }

    @Override
    public void onMessageReceived(Bundle data) {
        pushMessageReceivedNotifier.notifyMessageReceived(data);
    }

    protected abstract PusherTransport createPusherTransport();

    @Override
    public PushMessagesTransport getPushMessagesTransport() {
        return pushMessagesTransport;
    }

    @Override
    public synchronized PusherTransport getPusherTransport() {
        if (pusherTransport == null) {
            pusherTransport = createPusherTransport();
        }
        return pusherTransport;
    }
}
