package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * The AppReporter is provided by SetUpErrorReporter; this step adds nothing more.
 */
class SetUpAppReporter implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
