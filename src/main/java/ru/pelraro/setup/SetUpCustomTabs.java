package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Custom tabs are bound when a link first opens; nothing at start.
 */
class SetUpCustomTabs implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
