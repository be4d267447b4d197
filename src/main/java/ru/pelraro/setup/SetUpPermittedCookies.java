package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Permitted cookies come with the configuration, read by the web component.
 */
class SetUpPermittedCookies implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
