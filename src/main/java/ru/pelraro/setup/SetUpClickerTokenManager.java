package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Clicker tokens are fetched with the first ad click; nothing at start.
 */
class SetUpClickerTokenManager implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
