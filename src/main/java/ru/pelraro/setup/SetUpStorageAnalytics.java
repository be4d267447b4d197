package ru.pelraro.setup;

import java.util.concurrent.TimeUnit;

import ru.pelraro.MailApplication;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.util.analytics.storage.StorageAnalyticWorker;
import ru.pelraro.utils.Locator;

/**
 * Schedules the daily storage analytics. The unique id with the KEEP rule leaves a schedule made
 * at an earlier start in place.
 */
class SetUpStorageAnalytics implements SetUp {

    @Override
    public void setUp(MailApplication app) {
        WorkRequest request = new WorkRequest.Builder<>(StorageAnalyticWorker.class, "StorageAnalyticWorkerUniqueId")
                .setPeriodic(1, TimeUnit.DAYS)
                .setExistingWorkRule(WorkRequest.ExistingWorkRule.KEEP)
                .build();
        Locator.locate(app, WorkScheduler.class).schedule(request);
    }
}
