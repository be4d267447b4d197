package ru.pelraro.ui.fragments.utils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Runs an action only while the activity is resumed: fragment transactions that the action may
 * start would fail once the state is saved. Otherwise the action is dropped.
 */
@LogConfig(logLevel = Level.D, logTag = "ActivityResumedUtil")
public class ActivityResumedUtil {

    private static final Log log = Log.getLog(ActivityResumedUtil.class);

    private final FragmentActivity activity;
    private Runnable action;

    private ActivityResumedUtil(FragmentActivity activity) {
        this.activity = activity;
    }

    public static ActivityResumedUtil from(FragmentActivity activity) {
        return new ActivityResumedUtil(activity);
    }

    public ActivityResumedUtil setAction(Runnable action) {
        this.action = action;
        return this;
    }

    public void execute() {
        if (action == null) {
            return;
        }
        if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            action.run();
        } else {
            log.d("Activity is not resumed, action dropped");
        }
    }
}
