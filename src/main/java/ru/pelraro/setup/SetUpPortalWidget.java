package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * The portal widget is updated by its provider; nothing at start.
 */
class SetUpPortalWidget implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
