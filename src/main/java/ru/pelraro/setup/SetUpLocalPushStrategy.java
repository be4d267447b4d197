package ru.pelraro.setup;

import java.util.concurrent.TimeUnit;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.sync.PollLocalPushesWorker;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.Locator;

/**
 * Local pushes: new mails are polled in the background every 15 minutes (WorkManager's minimum),
 * with network, under one unique id kept across starts.
 */
class SetUpLocalPushStrategy implements SetUp {

    @Override
    public void setUp(MailApplication app) {
        WorkRequest request = new WorkRequest.Builder<>(PollLocalPushesWorker.class, "PollLocalPushesWorkerUniqueId")
                .setPeriodic(15, TimeUnit.MINUTES)
                .setConstraints(WorkRequest.Constraints.NETWORK)
                .setExistingWorkRule(WorkRequest.ExistingWorkRule.KEEP)
                .build();
        Locator.locate(app, WorkScheduler.class).schedule(request);
    }
}
