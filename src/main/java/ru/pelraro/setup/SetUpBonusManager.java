package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * The loyalty bonuses are loaded when their screen opens; nothing at start.
 */
class SetUpBonusManager implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
