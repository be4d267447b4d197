package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Connection quality is measured by the network commands themselves; nothing at start.
 */
class SetUpConnectionClassManager implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
