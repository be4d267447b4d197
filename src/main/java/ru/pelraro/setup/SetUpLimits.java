package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Limits come with the configuration; nothing more at start.
 */
class SetUpLimits implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
