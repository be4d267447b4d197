/*
 * Blocks the sync executor's thread until release is called. A latch with a count of one makes the
 * executing thread wait in onExecute, and release opens it. If release runs before the task
 * starts, the task returns at once. Calling release more than once does nothing more.
 */
package ru.pelraro.logic.cmd;

import java.util.concurrent.CountDownLatch;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Holds the sync executor until released: syncs queued after it wait until the work that took
 * the lock is done.
 */
@LogConfig(logLevel = Level.D, logTag = "SyncLockTask")
public class SyncLockTask extends Command<Void, Void> {

    private static final Log log = Log.getLog(SyncLockTask.class);

    /**
     * Count of one: a single release opens it, and it never closes again.
     */
    private final CountDownLatch released = new CountDownLatch(1);

    public SyncLockTask() {
        super(null);
    }

    public void release() {
        released.countDown();
    }

    @Override
    protected Void onExecute(ExecutorSelector selector) {
        try {
            released.await();
        } catch (InterruptedException e) {
            log.w("sync lock interrupted");
            // The interrupt flag is set again so the executor's thread still sees the
            // interruption. The task then ends without a release.
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    protected ru.pelraro.mailbox.cmd.CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Running on the sync executor is what lets it hold back sync work queued behind it.
        return selector.getExecutor("SYNC");
    }
}
