package ru.pelraro.util.push;

import android.app.Activity;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

/**
 * Each time the application comes to the foreground, the push registration is brought up to date.
 */
public class ForegroundPushListener implements StackedActivityLifecycleHandler.AppVisibilityListener {

    private final MailApplication application;

    public ForegroundPushListener(MailApplication application) {
        this.application = application;
    }

    @Override
    public void onForeground(Activity activity) {
        application.updatePushTransport();
    }

    @Override
    public void onBackground(Activity activity) {
    }
}
