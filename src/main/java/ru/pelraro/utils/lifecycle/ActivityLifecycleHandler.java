package ru.pelraro.utils.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Follows the activities of the application (it is registered as its lifecycle callbacks) and
 * tells listeners when the application comes to the foreground or goes to the background, and
 * when an activity is created.
 */
public interface ActivityLifecycleHandler extends Application.ActivityLifecycleCallbacks {

    void addListener(StackedActivityLifecycleHandler.AppVisibilityListener listener);

    void addListener(StackedActivityLifecycleHandler.ActivityCreatedListener listener);

    void addAppVisibilityListener(StackedActivityLifecycleHandler.AppVisibilityListener listener);

    void registerListener(StackedActivityLifecycleHandler.ActivityCreatedListener listener);

    void addActivityCreatedListener(StackedActivityLifecycleHandler.ActivityCreatedListener listener);

    void removeActivityCreatedListener(StackedActivityLifecycleHandler.ActivityCreatedListener listener);

    /**
     * True while some activity of the application is started.
     */
    boolean isAppInForeground(Context context);

    /**
     * True while the activity is resumed.
     */
    boolean isActivityInForeground(Activity activity);
}
