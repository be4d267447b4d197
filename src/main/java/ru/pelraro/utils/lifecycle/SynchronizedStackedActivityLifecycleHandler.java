/*
 * Runs the started-list and resumed-activity updates and both foreground queries under the
 * instance lock, so a query from another thread sees the list between changes, never during one.
 */
package ru.pelraro.utils.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The same stack, with every change and query under one lock, for callers off the main thread.
 */
public class SynchronizedStackedActivityLifecycleHandler extends StackedActivityLifecycleHandler {

    @Override
    public synchronized boolean isAppInForeground(Context context) {
        return super.isAppInForeground(context);
    }

    @Override
    public synchronized boolean isActivityInForeground(Activity activity) {
        return super.isActivityInForeground(activity);
    }

    /**
     * Listeners notified from here run while the lock is held, so a listener that blocks also
     * delays every query made on this handler.
     */
    @Override
    public synchronized void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
    }
}
