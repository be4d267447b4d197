/*
 * Forwards access-check failures to an error delegate on behalf of one AccessCallBack. The
 * delegate is held only through a WeakReference, so the holder does not keep it alive. The
 * callback is held strongly and handed back to the delegate with every notification, which tells
 * the delegate which action failed. Each notify method reads the reference once and does nothing
 * when the delegate has been collected, so such a notification is dropped with no error. Some of
 * the methods also write the delegate they found to the debug log.
 */
package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.error_resolver.AccessibilityHolder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Рекомендуется хранить ссылку (AccessCallBack) в активности, а в AccessProcessor (AsyncOperation) передавать Holder
 */
@LogConfig(logLevel = Level.D, logTag = "AccessCallBackHolder")
public class AccessCallBackHolder implements AccessibilityHolder {

    private static final Log log = Log.getLog(AccessCallBackHolder.class);

    /**
     * Weak so that a holder handed to a longer-running operation does not keep the delegate
     * reachable; every read must expect null.
     */
    private final WeakReference<AccessibilityErrorDelegate> errorListener;
    private AccessCallBack accessCallBack;

    public AccessCallBackHolder(AccessibilityErrorDelegate errorListener, AccessCallBack accessCallBack) {
        this.errorListener = new WeakReference<>(errorListener);
        this.accessCallBack = accessCallBack;
    }

    public AccessCallBack getAccessCallBack() {
        return accessCallBack;
    }

    @Nullable
    public AccessibilityErrorDelegate getErrorListener() {
        return errorListener.get();
    }

    public void notifyAccessibilityException() {
        // The referent is read once into a local so that the null check and the call see the same
        // object; a second get() could return null if a collection happens in between.
        AccessibilityErrorDelegate error = errorListener.get();
        if(error != null){
            error.onAccessibilityException(accessCallBack);
        }
    }

    public void notifyActivityNotResumed() {
        AccessibilityErrorDelegate accessibilityErrorDelegate = errorListener.get();
        log.d("onPinAccessDenied mErrorListener.get() = " + accessibilityErrorDelegate);
        if (accessibilityErrorDelegate != null) {
            accessibilityErrorDelegate.onActivityNotResumed(accessCallBack);
        }
    }

    public void notifyAuthAccessDenied(MailboxProfile profile) {
        AccessibilityErrorDelegate accessibilityErrorDelegate = errorListener.get();
        log.d("onAuthAccessDenied mErrorListener.get() = " + accessibilityErrorDelegate);
        if (accessibilityErrorDelegate != null) {
            accessibilityErrorDelegate.onAuthAccessDenied(accessCallBack, profile);
        }
    }

    public void notifyCannotResolveFolder(long unresolvedFolderId) {
        AccessibilityErrorDelegate errorListener = this.errorListener.get();
        if(errorListener != null){
            errorListener.onCannotResolveFolder(accessCallBack, unresolvedFolderId);
        }
    }

    public void notifyDataManagerNotReady(DataManager dataManager) {
        AccessibilityErrorDelegate errorListener = this.errorListener.get();
        if(errorListener != null){
            errorListener.onDataManagerNotReady(accessCallBack, dataManager);
        }
    }

    public void notifyFolderAccessDenied(MailBoxFolder folder) {
        AccessibilityErrorDelegate errorListener = this.errorListener.get();
        // A null folder is dropped as well as a missing delegate, so this holder never passes a
        // null folder to onFolderAccessDenied.
        if (errorListener != null && folder != null) {
            errorListener.onFolderAccessDenied(accessCallBack, folder);
        }
    }

    public void notifyPermissionDenied(List<Permission> permissions) {
        AccessibilityErrorDelegate accessibilityErrorDelegate = errorListener.get();
        log.d("onPinAccessDenied mErrorListener.get() = " + accessibilityErrorDelegate);
        if (accessibilityErrorDelegate != null) {
            accessibilityErrorDelegate.onPermissionDenied(accessCallBack, permissions);
        }
    }

    public void notifyPinAccessDenied() {
        AccessibilityErrorDelegate accessibilityErrorDelegate = errorListener.get();
        log.d("onPinAccessDenied mErrorListener.get() = " + accessibilityErrorDelegate);
        if (accessibilityErrorDelegate != null) {
            accessibilityErrorDelegate.onPinAccessDenied(accessCallBack);
        }
    }

    @Override
    public String toString() {
        // Prints the WeakReference object itself, not the delegate it points to.
        return "Holder[accessCallback = " + accessCallBack +" errorListener = "+errorListener+"]";
    }
}
