package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Search is set up by its screen.
 */
class SetUpSearch implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
