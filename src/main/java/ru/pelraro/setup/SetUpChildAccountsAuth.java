/*
 * A setup step that builds one ChildAccountsAuth from the application and hands it to its base
 * class to provide.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.sync.ChildAccountsAuth;

/**
 * Provides ChildAccountsAuth, which signs the child accounts in.
 */
class SetUpChildAccountsAuth extends SetUpService<ChildAccountsAuth> {

    SetUpChildAccountsAuth() {
        super(ChildAccountsAuth.class);
    }

    @Override
    public ChildAccountsAuth createService(MailApplication app) {
        // The application is the only argument the service is made with.
        return new ChildAccountsAuth(app);
    }
}
