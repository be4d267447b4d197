package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * The app start itself is counted by the session tracking of MailApplication; nothing more at this step.
 */
class SetUpAppStart implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
