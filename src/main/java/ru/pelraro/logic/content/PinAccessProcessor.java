/*
 * Collects access callbacks denied for lack of a PIN: the first denial while the host is resumed
 * shows the PIN screen, and later ones only queue until onPinActivityResult. RESULT_OK retries all
 * queued access. A result of 7629 cancels access, clears the stored PIN and calls onPinForgotten,
 * and any other result cancels access and calls onPinInputCancelled.
 */
package ru.pelraro.logic.content;

import android.app.Activity;

import ru.pelraro.pin.AccountManagerPinStorage;

public class PinAccessProcessor extends AccessProcessor<PinAccessProcessor.Host> {

    private static final long serialVersionUID = 749858828080155916L;
    private boolean mWaitingPin;

    @Override
    protected boolean isStateGoodEnoughForProblemResolve() {
        return super.isStateGoodEnoughForProblemResolve() && getHost().isHostResumed();
    }

    public void onPinAccessDenied(AccessCallBack callback) {
        addAccessCallback(callback);
        // While a PIN screen is pending, further denials only add their callback and wait for that
        // single result.
        if (!mWaitingPin) {
            if (isStateGoodEnoughForProblemResolve()) {
                mWaitingPin = true;
                getHost().showPinScreen();
            } else {
                // When the host is not resumed, the queued access is retried at once instead of
                // showing the PIN screen.
                retryAccess();
            }
        }
    }

    public void onPinActivityResult(int result) {
        // Cleared first, so a denial raised during retryAccess can show the screen again.
        mWaitingPin = false;
        if (result == Activity.RESULT_OK) {
            retryAccess();
        } else if (result == 7629) {
            // pin was forgotten
            cancelAccess();
            getHost().getPinStorage().clearPin();
            getHost().onPinForgotten();
        } else {
            cancelAccess();
            getHost().onPinInputCancelled();
        }
    }

    public interface Host {
        void showPinScreen();
        boolean isHostResumed();
        void onPinInputCancelled();
        void onPinForgotten();
        AccountManagerPinStorage getPinStorage();
    }
}
