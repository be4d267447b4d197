package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Presenter factories are created per screen (PresenterFactoryImpl needs the activity).
 */
class SetUpPresenterFactory implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
