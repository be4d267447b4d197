package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.march.internal.work.WorkManagerInitializer;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.march.internal.work.WorkSchedulerImpl;

/**
 * Initializes WorkManager with the app's worker factory and provides the WorkScheduler over it.
 * Comes first, before any step that schedules work.
 */
class SetUpWorkScheduler extends SetUpService<WorkScheduler> {

    SetUpWorkScheduler() {
        super(WorkScheduler.class);
    }

    @Override
    public WorkScheduler createService(MailApplication app) {
        return new WorkSchedulerImpl(WorkManagerInitializer.createWorkManager(app, null));
    }
}
