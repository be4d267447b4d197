package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.Authenticator;

/**
 * Gives the application its AccountManagerWrapper, the one the Authenticator works with.
 */
class SetUpAccountManager implements SetUp {

    @Override
    public void setUp(MailApplication app) {
        app.setAccountManagerWrapper(Authenticator.getAccountManagerWrapper(app));
    }
}
