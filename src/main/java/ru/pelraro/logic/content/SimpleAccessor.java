/*
 * Runs an AccessibilityAction with an AccessCallBackHolder built from the optional error delegate
 * and a callback. When the action throws an AccessibilityException, notifyHolder maps the
 * exception's class to the matching holder notification. access supplies a RetryCallBack, so each
 * time the holder signals onAccessed, the same action runs again through accessWithCallback with
 * that same callback.
 */
package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import ru.pelraro.logic.content.impl.FolderResolveException;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Runs actions under access checks: a check that throws is reported to the error delegate through
 * the action's holder, and once the problem is resolved the callback hears onAccessed. Without a
 * callback of its own, the action runs again on onAccessed.
 */
@LogConfig(logLevel = Level.D, logTag = "SimpleAccessor")
public class SimpleAccessor {

    private static final Log log = Log.getLog(SimpleAccessor.class);

    @Nullable
    private final AccessibilityErrorDelegate errorDelegate;
    private final DataManager dataManager;

    public SimpleAccessor(@Nullable AccessibilityErrorDelegate errorDelegate, DataManager dataManager) {
        this.errorDelegate = errorDelegate;
        this.dataManager = dataManager;
    }

    protected DataManager getDataManager() {
        return dataManager;
    }

    /**
     * A new holder is made for each access call, so separate calls never share a holder.
     */
    AccessCallBackHolder getCallbackHolder(AccessCallBack callback) {
        return new AccessCallBackHolder(errorDelegate, callback);
    }

    public void access(final AccessibilityAction action) {
        accessWithCallback(action, new RetryCallBack(action));
    }

    public void accessWithCallback(AccessibilityAction action, AccessCallBack callback) {
        AccessCallBackHolder holder = getCallbackHolder(callback);
        try {
            action.access(holder);
        } catch (AccessibilityException e) {
            log.d("access failed " + e);
            // The exception is not rethrown, so the caller learns of the failure only through the
            // holder's notifications.
            notifyHolder(holder, dataManager, e);
        }
    }

    /**
     * Tells the holder's delegate of the failure, by the kind of the exception.
     */
    public static void notifyHolder(AccessCallBackHolder holder, DataManager dataManager, AccessibilityException e) {
        // The order of the instanceof checks decides which notification is used for an exception
        // that is an instance of more than one of these types. Any type not listed falls through
        // to the generic notifyAccessibilityException.
        if (e instanceof AuthAccess.AuthAccessException) {
            holder.notifyAuthAccessDenied(((AuthAccess.AuthAccessException) e).getProfile());
        } else if (e instanceof FolderAccess.FolderAccessException) {
            holder.notifyFolderAccessDenied(((FolderAccess.FolderAccessException) e).getInaccessibleFolder());
        } else if (e instanceof PinAccess.PinAccessException) {
            holder.notifyPinAccessDenied();
        } else if (e instanceof ActivityAccess.NotResumedException) {
            holder.notifyActivityNotResumed();
        } else if (e instanceof PermissionAccess.PermissionException) {
            holder.notifyPermissionDenied(((PermissionAccess.PermissionException) e).getPermissions());
        } else if (e instanceof FolderResolveException) {
            holder.notifyCannotResolveFolder(((FolderResolveException) e).getUnresolvedFolderId());
        } else if (e instanceof DataManagerAccess.DataManagerNotReadyException) {
            holder.notifyDataManagerNotReady(dataManager);
        } else {
            holder.notifyAccessibilityException();
        }
    }

    private class RetryCallBack implements AccessCallBack {
        private final AccessibilityAction action;

        RetryCallBack(AccessibilityAction action) {
            this.action = action;
        }

        @Override
        public void onAccessed() {
            // Passes itself again, so every successful resolution re-runs the action with the same
            // retry behaviour, and the action can run any number of times until it stops throwing
            // or is denied.
            accessWithCallback(action, this);
        }

        @Override
        public void onAccessDenied() {
            log.d("access denied for " + action);
        }

        @Override
        public boolean onCancelled() {
            return false;
        }
    }
}
