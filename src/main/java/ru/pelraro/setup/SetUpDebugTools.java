package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Debug tools are not part of a release build.
 */
class SetUpDebugTools implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
