package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Logging is configured per class by @LogConfig; nothing to set at start.
 */
class SetUpApplicationLogging implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
