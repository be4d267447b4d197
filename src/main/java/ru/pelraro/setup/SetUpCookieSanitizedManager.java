package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * No cookies need cleaning at start.
 */
class SetUpCookieSanitizedManager implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
