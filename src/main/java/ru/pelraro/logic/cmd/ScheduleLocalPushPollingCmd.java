/*
 * Schedules a one-time run of the local push polling worker under a fixed unique name. The run
 * needs network. If a run under that name is still waiting, this new request replaces it, so
 * repeated calls do not pile up runs.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.config.Configuration;
import ru.pelraro.logic.sync.PollLocalPushesWorker;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.Locator;

/**
 * Polls for new mail now: a one-time run of the local pushes worker, with network, in place of a
 * run still waiting.
 */
public class ScheduleLocalPushPollingCmd extends Command<Configuration, Void> {

    private final Context context;

    public ScheduleLocalPushPollingCmd(Context context, Configuration configuration) {
        super(configuration);
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void onExecute(ExecutorSelector selector) {
        // The fixed name is what lets REPLACE find an earlier request. A different name would
        // queue a second run instead.
        WorkRequest request = new WorkRequest.Builder<>(PollLocalPushesWorker.class, "PollLocalPushesWorkerNow")
                .setConstraints(WorkRequest.Constraints.NETWORK)
                .setExistingWorkRule(WorkRequest.ExistingWorkRule.REPLACE)
                .build();
        // Scheduling returns at once, so the command's result is always null and gives no word on
        // the poll itself.
        Locator.locate(context, WorkScheduler.class).schedule(request);
        return null;
    }
}
