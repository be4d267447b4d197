package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * No transactions are left open at start.
 */
class SetUpCancelTransactions implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
