package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Return parameters are kept by the screens that receive them.
 */
class SetUpReturnParamsStore implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
