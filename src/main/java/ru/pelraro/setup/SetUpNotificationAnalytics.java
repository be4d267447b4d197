/*
 * Builds the application's NotificationAnalyticsManager: the constructor gives SetUpService the
 * class it is provided as, and createService makes the manager from the application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;

/**
 * Provides the NotificationAnalyticsManager.
 */
class SetUpNotificationAnalytics extends SetUpService<NotificationAnalyticsManager> {

    SetUpNotificationAnalytics() {
        super(NotificationAnalyticsManager.class);
    }

    @Override
    public NotificationAnalyticsManager createService(MailApplication app) {
        return new NotificationAnalyticsManager(app);
    }
}
