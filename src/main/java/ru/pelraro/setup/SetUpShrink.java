package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Nothing to shrink at start.
 */
class SetUpShrink implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
