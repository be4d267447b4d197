package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * The app is not distributed through a partner store; nothing to record.
 */
class SetUpDistributorStore implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
