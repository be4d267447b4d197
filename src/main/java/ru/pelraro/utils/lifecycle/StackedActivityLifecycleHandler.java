/*
 * Counts the application's started activities to report visibility, and records the resumed
 * activity for isActivityInForeground. Once the platform calls these lifecycle methods,
 * onForeground fires when the started list goes from empty to one entry, and onBackground fires
 * when it goes back to empty. Creation is passed straight to the created listeners. The listener
 * lists are copy-on-write, so they can change during iteration; the activity list and the resumed
 * field have no lock here.
 */
package ru.pelraro.utils.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the started activities as a stack: the first start makes the application visible
 * (onForeground), the last stop makes it hidden (onBackground).
 */
public class StackedActivityLifecycleHandler implements ActivityLifecycleHandler {

    public interface AppVisibilityListener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    public interface ActivityCreatedListener {
        void onActivityCreated(Activity activity);
    }

    private final List<AppVisibilityListener> visibilityListeners = new CopyOnWriteArrayList<>();
    private final List<ActivityCreatedListener> createdListeners = new CopyOnWriteArrayList<>();
    /**
     * Holds one entry per start, so an activity started twice without a stop appears twice and
     * needs two removals to leave the list.
     */
    private final List<Activity> startedActivities = new ArrayList<>();
    private Activity resumedActivity;

    @Override
    public void addListener(AppVisibilityListener listener) {
        addAppVisibilityListener(listener);
    }

    @Override
    public void addListener(ActivityCreatedListener listener) {
        addActivityCreatedListener(listener);
    }

    @Override
    public void addAppVisibilityListener(AppVisibilityListener listener) {
        visibilityListeners.add(listener);
    }

    @Override
    public void registerListener(ActivityCreatedListener listener) {
        addActivityCreatedListener(listener);
    }

    @Override
    public void addActivityCreatedListener(ActivityCreatedListener listener) {
        createdListeners.add(listener);
    }

    @Override
    public void removeActivityCreatedListener(ActivityCreatedListener listener) {
        createdListeners.remove(listener);
    }

    @Override
    public boolean isAppInForeground(Context context) {
        // Depends only on the started list, for example true from the first onActivityStarted
        // until the matching last onActivityStopped.
        return !startedActivities.isEmpty();
    }

    @Override
    public boolean isActivityInForeground(Activity activity) {
        return activity != null && activity == resumedActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityCreatedListener listener : createdListeners) {
            listener.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities.add(activity);
        // Only the step from zero to one counts: starting B while A is still started makes the
        // size 2 and sends no onForeground.
        if (startedActivities.size() == 1) {
            for (AppVisibilityListener listener : visibilityListeners) {
                listener.onForeground(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared only when the paused activity is the recorded one, so a late pause of an older
        // activity does not erase a newer resume.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // onBackground fires only when this call itself removes the last entry; a stop for an
        // activity not in the list changes nothing.
        if (startedActivities.remove(activity) && startedActivities.isEmpty()) {
            for (AppVisibilityListener listener : visibilityListeners) {
                listener.onBackground(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Drops a still-listed entry without notifying listeners, so the list never keeps a
        // destroyed activity.
        startedActivities.remove(activity);
    }
}
