package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.component.PushComponent;
import ru.pelraro.util.push.component.PushMeComponent;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier;
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier;

/**
 * Provides the PushComponent. One token notifier is shared by the transport and the component, so
 * a token the transport stores reaches the component's listeners.
 */
class SetUpPushComponent extends SetUpService<PushComponent> {

    SetUpPushComponent() {
        super(PushComponent.class);
    }

    @Override
    public PushComponent createService(MailApplication app) {
        PushTokenRefreshedNotifier tokenRefreshedNotifier = new PushTokenRefreshedNotifier();
        PushMessagesTransport transport = new PushMessagesTransport(app, tokenRefreshedNotifier);
        return new PushMeComponent(app, transport, tokenRefreshedNotifier, new PushMessageReceivedNotifier());
    }
}
