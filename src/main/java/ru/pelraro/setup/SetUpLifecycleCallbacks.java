/*
 * Creates the activity lifecycle handler, attaches the pin-access visibility listener and the
 * notification analytics sender, and registers the handler with the application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.analytics.NotificationAnalyticsSender;
import ru.pelraro.pin.PinValidationService;
import ru.pelraro.util.pin.PinAccessAppVisibilityListener;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;
import ru.pelraro.utils.lifecycle.SynchronizedStackedActivityLifecycleHandler;

class SetUpLifecycleCallbacks extends SetUpService<ActivityLifecycleHandler> {

    protected SetUpLifecycleCallbacks() {
        super(ActivityLifecycleHandler.class);
    }

    @Override
    public ActivityLifecycleHandler createService(MailApplication app) {
        ActivityLifecycleHandler lifecycleHandler = new SynchronizedStackedActivityLifecycleHandler();
        // The pin listener is built around the PinValidationService located here at creation time.
        final PinValidationService pinService = Locator.from(app).locate(PinValidationService.class);
        lifecycleHandler.addListener(new PinAccessAppVisibilityListener(pinService));
        lifecycleHandler.addListener(new NotificationAnalyticsSender());

        // Listeners are added before registration, so the first activity callback already reaches
        // both.
        app.registerActivityLifecycleCallbacks(lifecycleHandler);
        return lifecycleHandler;
    }
}
