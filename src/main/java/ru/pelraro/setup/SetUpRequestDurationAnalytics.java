/*
 * Offers RequestDurationAnalyticsImpl under the RequestDurationAnalytics interface from the
 * network package: the constructor names the interface to SetUpService, and createService builds
 * the implementation from the application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.util.analytics.RequestDurationAnalyticsImpl;

/**
 * Provides the analytics of request durations.
 */
class SetUpRequestDurationAnalytics extends SetUpService<RequestDurationAnalytics> {

    SetUpRequestDurationAnalytics() {
        super(RequestDurationAnalytics.class);
    }

    @Override
    public RequestDurationAnalytics createService(MailApplication app) {
        return new RequestDurationAnalyticsImpl(app);
    }
}
