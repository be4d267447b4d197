package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Application events reach analytics through the EventLogger of SetUpAnalytics; nothing more to register.
 */
class SetUpApplicationEventAnalytics implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
