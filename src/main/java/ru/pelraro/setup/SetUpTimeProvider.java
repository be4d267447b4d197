/*
 * Here createService builds no object; it returns what TimeUtils.Time.from gives for the
 * application, and the constructor names TimeProvider to SetUpService.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;

/**
 * Provides the TimeProvider, the system clock.
 */
class SetUpTimeProvider extends SetUpService<TimeProvider> {

    SetUpTimeProvider() {
        super(TimeProvider.class);
    }

    @Override
    public TimeProvider createService(MailApplication app) {
        return TimeUtils.Time.from(app);
    }
}
