package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Settings are synced by the data manager after sign-in.
 */
class SetUpSettingsSync implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
