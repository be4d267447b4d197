package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Facebook SDK: stands in as a stub that serves no ads; nothing to start.
 */
class SetUpFacebookSdk implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
