/*
 * Completes a future with the outcome of running one command on the caller's thread. run executes
 * the command and hands its result, exception or cancel to complete. complete stores them, opens
 * the latch and runs the notifications that observe queued. getOrThrow waits on the latch, then
 * report turns the stored fields into a value or an exception. Only the first completion counts.
 */
package ru.pelraro.mailbox.cmd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The future that executors hand out for a command: run() executes the command on the current
 * thread and completes the future with its result, its exception or its cancel.
 */
public class FutureImpl<R> extends ObservableFuture<R> {

    private final Command<?, R> mCommand;
    /**
     * Opened once by complete; the fields written before countDown are visible to any thread that
     * returns from await.
     */
    private final CountDownLatch mDone = new CountDownLatch(1);
    /**
     * Notifications waiting for completion. Its monitor also orders complete against observe, so
     * each observer is either queued or notified directly, never both.
     */
    private final List<Runnable> mPending = new ArrayList<>();
    private volatile R mResult;
    private volatile Exception mError;
    private volatile boolean mCancelled;

    public FutureImpl(Command<?, R> command) {
        mCommand = command;
    }

    /**
     * Executes the command unless it was cancelled before it started.
     */
    public void run(ExecutorSelector selector) {
        // A future cancelled before it ran does not run its command.
        if (isDone()) {
            return;
        }
        if (mCommand.isCancelled()) {
            complete(null, null, true);
            return;
        }
        try {
            R result = mCommand.run(selector);
            // A command cancelled while running ends as cancelled even if it returned a value.
            complete(result, null, mCommand.isCancelled());
        } catch (Exception e) {
            complete(null, e, false);
        }
    }

    private void complete(R result, Exception error, boolean cancelled) {
        List<Runnable> pending;
        synchronized (mPending) {
            // Tested under the lock, so of a cancel and the end of run only one completes.
            if (isDone()) {
                return;
            }
            mResult = result;
            mError = error;
            mCancelled = cancelled;
            mDone.countDown();
            pending = new ArrayList<>(mPending);
            mPending.clear();
        }
        for (Runnable runnable : pending) {
            runnable.run();
        }
    }

    @Override
    public void cancel() {
        // Completes as cancelled at once; if run is still going, its own completion is then
        // ignored.
        mCommand.cancel();
        complete(null, null, true);
    }

    @Override
    public boolean isDone() {
        return mDone.getCount() == 0;
    }

    @Override
    public ObservableFuture<R> observe(final Scheduler scheduler, final Observer<? super R> observer) {
        Runnable notify = () -> scheduler.schedule(() -> notifyObserver(observer));
        synchronized (mPending) {
            if (!isDone()) {
                mPending.add(notify);
                return this;
            }
        }
        notify.run();
        return this;
    }

    private void notifyObserver(Observer<? super R> observer) {
        // Cancel is checked first, in the same order as report.
        if (mCancelled) {
            observer.onCancelled();
        } else if (mError != null) {
            observer.onError(mError);
        } else {
            observer.onDone(mResult);
        }
    }

    @Override
    public R getOrThrow() throws InterruptedException, ExecutionException {
        mDone.await();
        return report();
    }

    @Override
    public R getOrThrow(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!mDone.await(timeout, unit)) {
            throw new TimeoutException("Command " + mCommand + " did not finish in " + timeout + " " + unit);
        }
        return report();
    }

    private R report() throws ExecutionException {
        if (mCancelled) {
            throw new CancellationException("Command " + mCommand + " cancelled");
        }
        if (mError != null) {
            throw new ExecutionException(mError);
        }
        return mResult;
    }
}
