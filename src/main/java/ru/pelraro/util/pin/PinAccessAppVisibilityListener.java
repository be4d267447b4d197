package ru.pelraro.util.pin;

import android.app.Activity;

import ru.pelraro.pin.PinValidationService;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

/**
 * Asks for the pin again after the application was in the background: leaving resets the
 * validation, coming back starts a new one unless one is running.
 */
public class PinAccessAppVisibilityListener implements StackedActivityLifecycleHandler.AppVisibilityListener {

    private final PinValidationService pinService;

    public PinAccessAppVisibilityListener(PinValidationService pinService) {
        this.pinService = pinService;
    }

    @Override
    public void onForeground(Activity activity) {
        if (!pinService.isValidationRunning()) {
            pinService.startValidation();
        }
    }

    @Override
    public void onBackground(Activity activity) {
        pinService.resetValidation();
    }
}
