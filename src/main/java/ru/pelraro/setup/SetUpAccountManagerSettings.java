package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Account manager settings are built by the commands that need them (AccountManagerSettingsImpl); nothing is kept at start.
 */
class SetUpAccountManagerSettings implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
