package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Web view clients are created by the web views.
 */
class SetUpWebViewClientFactory implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
