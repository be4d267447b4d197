/*
 * Collects access callbacks that failed on missing permissions and resolves them together. The
 * first denial while the host is resumed asks the host for the permissions, and later denials only
 * queue their callback until onPermissionGrantedResult retries or cancels all of them.
 * mWaitingPermission keeps a second request from being shown while one is pending.
 */
package ru.pelraro.logic.content;

import java.util.List;

public class PermissionAccessProcessor extends AccessProcessor<PermissionAccessProcessor.Host> {

    private static final long serialVersionUID = -8199946011891590240L;
    private boolean mWaitingPermission;

    @Override
    protected boolean isStateGoodEnoughForProblemResolve() {
        // Adds the resumed check to the base conditions, so a paused host never shows a permission
        // request.
        return super.isStateGoodEnoughForProblemResolve() && getHost().isHostResumed();
    }

    public void onPermissionDenied(AccessCallBack callback, List<Permission> permissions) {
        addAccessCallback(callback);
        if (!mWaitingPermission) {
            if (isStateGoodEnoughForProblemResolve()) {
                mWaitingPermission = true;
                getHost().showPermissionRequest(permissions);
            } else {
                // When no request can be shown, the queued access is retried at once rather than
                // waiting.
                retryAccess();
            }
        }
    }

    public void onPermissionGrantedResult(boolean accessGranted) {
        // The flag is cleared before retrying, so a denial raised during retryAccess can start a
        // fresh request.
        mWaitingPermission = false;
        if (accessGranted) {
            retryAccess();
        } else {
            cancelAccess();
        }
    }

    public interface Host {

        /**
         * Requests the given permissions
         */
        void showPermissionRequest(List<Permission> permissions);

        /**
         * @return {@code true} - if host is in resumed state, {@code false} - otherwise
         */
        boolean isHostResumed();
    }
}
