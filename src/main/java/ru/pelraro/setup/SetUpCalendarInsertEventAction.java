package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Calendar intents are handled by their activity when they arrive; nothing at start.
 */
class SetUpCalendarInsertEventAction implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
