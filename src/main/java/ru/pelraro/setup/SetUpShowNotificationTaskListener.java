package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Notifications are shown by the NotificationHandler of SetUpNotification.
 */
class SetUpShowNotificationTaskListener implements SetUp {

    @Override
    public void setUp(MailApplication app) {
    }
}
