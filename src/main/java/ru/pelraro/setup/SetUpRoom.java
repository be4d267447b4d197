package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * The databases open on first use.
 */
class SetUpRoom implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
