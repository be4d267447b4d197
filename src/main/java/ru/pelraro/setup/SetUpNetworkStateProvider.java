package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Network state is read from the platform when needed; nothing at start.
 */
class SetUpNetworkStateProvider implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
