package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Tutorials are shown by their screens from their preferences.
 */
class SetUpTutorialManager implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
