package ru.pelraro.logic.analytics;

import android.app.Activity;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

/**
 * Each time the app comes to the foreground, the notification analytics run.
 */
public class NotificationAnalyticsSender implements StackedActivityLifecycleHandler.AppVisibilityListener {

    @Override
    public void onForeground(Activity activity) {
        CommonDataManager.getInstance(activity).logNotificationAnalytics();
    }

    @Override
    public void onBackground(Activity activity) {
    }
}
