package ru.pelraro.mailbox.cmd;

import androidx.annotation.NonNull;

/**
 * A unit of work with params P and a result R. execute() hands the command to the executor that
 * selectCodeExecutor picks; onExecute runs there and its return value becomes the result.
 */
public abstract class Command<P, R> implements Cancelable {

    private P mParams;
    private volatile R mResult;
    private volatile boolean mCancelled;

    public Command(P params) {
        mParams = params;
    }

    public P getParams() {
        return mParams;
    }

    public R getResult() {
        return mResult;
    }

    protected void setResult(R result) {
        mResult = result;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    /**
     * Marks the command cancelled. A command that has not started yet will not run; one that is
     * running checks isCancelled() itself.
     */
    @Override
    public void cancel() {
        mCancelled = true;
    }

    /**
     * Runs the command on the executor it selects and returns the future of its result.
     */
    public ObservableFuture<R> execute(ExecutorSelector selector) {
        return selectCodeExecutor(selector).execute(this, selector);
    }

    /**
     * The command's own work, on the executor chosen by selectCodeExecutor.
     */
    protected abstract R onExecute(ExecutorSelector selector);

    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getDefaultExecutor();
    }

    /**
     * Called by executors: runs onExecute and keeps its return value as the result.
     */
    R run(ExecutorSelector selector) {
        R result = onExecute(selector);
        // A command may set its result itself (a group does when its last command is done).
        if (result != null || mResult == null) {
            mResult = result;
        }
        return mResult;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{params=" + mParams + "}";
    }
}
