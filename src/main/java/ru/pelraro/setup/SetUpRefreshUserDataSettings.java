package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * User data is refreshed by the data manager; nothing at start.
 */
class SetUpRefreshUserDataSettings implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
