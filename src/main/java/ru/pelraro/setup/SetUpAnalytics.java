package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.EventLogger;
import ru.pelraro.analytics.MailAnalyticInitializer;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppAnalyticsImpl;
import ru.pelraro.utils.Locator;

/**
 * Provides the EventLogger and the two analytics built on it: MailAppAnalytics and the module
 * analytics of MailAnalyticInitializer. All three send through the one logger. The mail API's
 * authorization analytics (serverapi.Analytics) report no event of their own.
 */
class SetUpAnalytics implements SetUp {

    @Override
    public void setUp(MailApplication app) {
        Locator locator = app.getLocator();
        EventLogger eventLogger = new EventLogger();
        locator.register(EventLogger.class, eventLogger);
        locator.register(MailAppAnalytics.class, new MailAppAnalyticsImpl(eventLogger));
        locator.register(MailAnalyticInitializer.class, new MailAnalyticInitializer(eventLogger));
        locator.register(ru.pelraro.serverapi.Analytics.class, new ru.pelraro.serverapi.Analytics() { });
    }
}
