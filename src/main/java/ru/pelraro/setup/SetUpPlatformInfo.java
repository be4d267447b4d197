package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Platform info is read from Build when needed; nothing at start.
 */
class SetUpPlatformInfo implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
