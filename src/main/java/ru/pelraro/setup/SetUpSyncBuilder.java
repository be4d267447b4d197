package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Sync work is scheduled by the data manager when an account syncs.
 */
class SetUpSyncBuilder implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
