package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * The ad cache is filled by the ad screens on first use; nothing to prepare at start.
 */
class SetUpAdCache implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
