package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * OAuth settings are read by the sign-in screens; nothing at start.
 */
class SetUpOAuthSettings implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
