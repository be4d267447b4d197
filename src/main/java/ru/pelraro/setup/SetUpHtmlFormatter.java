package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Letter HTML is formatted by the letter screen when it renders; nothing at start.
 */
class SetUpHtmlFormatter implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
