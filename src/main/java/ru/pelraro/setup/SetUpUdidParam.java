package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * No device id parameter is added to requests.
 */
class SetUpUdidParam implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
