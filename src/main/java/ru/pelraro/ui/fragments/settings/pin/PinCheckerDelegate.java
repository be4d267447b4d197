/*
 * Guards an activity behind PIN validation: checkPin asks CommonDataManager to check accessibility
 * and, on AccessibilityException, launches PinValidateActivity for a result. handleActivityResult
 * consumes that result and either ends the task or clears data and restarts at the splash screen.
 * The waitingAuth flag stops repeat prompts while validation is open and survives recreation
 * through saveState and the constructor's bundle, so the host must call saveState when saving
 * instance state and route onActivityResult here.
 */
package ru.pelraro.ui.fragments.settings.pin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.pin.PinValidateActivity;
import ru.pelraro.ui.ClearTaskActivity;
import ru.pelraro.ui.RequestCode;

public class PinCheckerDelegate {
    private Activity activity;
    /**
     * True from launching validation until a VALIDATE_PIN result arrives.
     */
    private boolean waitingAuth;

    public PinCheckerDelegate(Activity activity, @Nullable Bundle state) {
        this.activity = activity;
        if (state != null) {
            waitingAuth = state.getBoolean("extra_pin_waiting_auth", false);
        }
    }

    private void startClearTaskActivity() {
        Intent activityIntent = new Intent(activity, ClearTaskActivity.class);
        // CLEAR_TASK together with NEW_TASK replaces the whole existing task with the new
        // activity.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(activityIntent);
    }

    private void clearAppData() {
        DataManager manager = CommonDataManager.from(activity);
        manager.clearData();
        manager.getSessionHolder().clear();
    }

    /**
     * Clears stored data and the session, starts the splash screen in a fresh task, then finishes
     * this activity.
     */
    private void restartApp() {
        clearAppData();
        startSplashScreen();
        activity.finish();
    }

    private void startPinValidation() {
        Intent pinIntent = new Intent(activity, PinValidateActivity.class);
        activity.startActivityForResult(pinIntent, RequestCode.VALIDATE_PIN.id());
    }

    private void startSplashScreen() {
        Intent mailAppIntent = SplashScreenActivity.createIntent(activity);
        mailAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mailAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(mailAppIntent);
    }

    public void checkPin() {
        try {
            CommonDataManager.from(activity).checkAccessibility();
        } catch (AccessibilityException e) {
            // ask for the PIN only once until a result comes back
            if (!waitingAuth) {
                waitingAuth = true;
                startPinValidation();
            }
        }
    }

    /**
     * Returns true for either PIN request code and false otherwise, so the caller can handle other
     * codes itself. Example: VALIDATE_PIN with RESULT_CANCELED starts ClearTaskActivity and
     * finishes; with 7629 it restarts the app; any other result only resets waitingAuth.
     */
    public boolean handleActivityResult(int requestCode, int resultCode) {
        switch (RequestCode.from(requestCode)) {
            case VALIDATE_PIN:
                waitingAuth = false;
                if (resultCode == Activity.RESULT_CANCELED) {
                    startClearTaskActivity();
                    activity.finish();
                } else if (resultCode == 7629) {
                    restartApp();
                }
                return true;
            case VALIDATE_PIN_BEFORE_ENTER_SETTINGS:
                if (resultCode == 7629) {
                    restartApp();
                }
                return true;
            default:
                return false;
        }
    }

    public void saveState(Bundle out) {
        out.putBoolean("extra_pin_waiting_auth", waitingAuth);
    }
}
