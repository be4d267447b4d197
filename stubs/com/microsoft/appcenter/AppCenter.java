// Stand-in for the App Center SDK (com.microsoft.appcenter, not served): the SDK is configured
// and its services started as asked; nothing is sent anywhere.
package com.microsoft.appcenter;

import android.app.Application;

import com.microsoft.appcenter.crashes.Crashes;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AppCenter {

    private static Application application;
    private static final Set<Class<? extends AppCenterService>> STARTED = new LinkedHashSet<>();

    private AppCenter() {
    }

    /** Configures the SDK without an app secret and starts the services. */
    @SafeVarargs
    public static synchronized void start(Application app, Class<? extends AppCenterService>... services) {
        application = app;
        for (Class<? extends AppCenterService> service : services) {
            if (STARTED.add(service) && service == Crashes.class) {
                Crashes.getInstance().onStarted(app);
            }
        }
    }

    public static synchronized boolean isConfigured() {
        return application != null;
    }

}
