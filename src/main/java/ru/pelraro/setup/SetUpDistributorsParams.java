package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * The app is not distributed through a partner store; no distributor parameters.
 */
class SetUpDistributorsParams implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
