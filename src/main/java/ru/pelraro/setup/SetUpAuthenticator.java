package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.Authenticator;

/**
 * Provides the Authenticator; SetUpAccountManager, which follows, gives its wrapper to the app.
 */
class SetUpAuthenticator extends SetUpService<Authenticator> {

    SetUpAuthenticator() {
        super(Authenticator.class);
    }

    @Override
    public Authenticator createService(MailApplication app) {
        return new Authenticator(app);
    }
}
