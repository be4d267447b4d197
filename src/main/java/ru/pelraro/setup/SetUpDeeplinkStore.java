package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.deeplink.DeeplinkStore;
import ru.pelraro.deeplink.DeeplinkStoreImpl;
import ru.pelraro.deeplink.DeeplinkValidator;

/**
 * Provides the DeeplinkStore that keeps deep links until a screen observes their scheme.
 */
class SetUpDeeplinkStore extends SetUpService<DeeplinkStore> {

    SetUpDeeplinkStore() {
        super(DeeplinkStore.class);
    }

    @Override
    public DeeplinkStore createService(MailApplication app) {
        return new DeeplinkStoreImpl(new DeeplinkValidator(app));
    }
}
