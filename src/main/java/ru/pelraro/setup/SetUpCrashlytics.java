package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Crash reporting service: not part of this build; uncaught exceptions are logged by SetUpExceptionHandler.
 */
class SetUpCrashlytics implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
