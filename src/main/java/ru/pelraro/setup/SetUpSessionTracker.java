package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.timespent.storage.TimeSpentTrackerStorage;
import ru.pelraro.utils.analytics.SessionTracker;

/**
 * Provides the SessionTracker that MailApplication starts after the setup, and the storage of the
 * time spent on pages that the session's page trackers write to.
 */
class SetUpSessionTracker extends SetUpService<SessionTracker> {

    SetUpSessionTracker() {
        super(SessionTracker.class);
    }

    @Override
    public SessionTracker createService(MailApplication app) {
        app.getLocator().register(TimeSpentTrackerStorage.class, new TimeSpentTrackerStorage(app));
        return new SessionTracker(app);
    }
}
