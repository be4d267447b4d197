package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * An access event owned by a fragment: its action runs under the access checks, its failures go
 * to the fragment's error delegate, and its results go to the handler the event makes for the
 * fragment (getCallHandler), only while a fragment is attached. The event survives the fragment's
 * re-creation and is attached to the new one.
 */
public abstract class FragmentAccessEvent<F extends Fragment, L> implements AccessEvent<F>, DataManager.Callback<L>, Serializable {

    private static final long serialVersionUID = -6046393011245281093L;

    @Nullable
    private transient F owner;
    @Nullable
    private transient Context appContext;
    private boolean logicallyComplete;
    private boolean accessPending;
    private final Recoverable recoverable;

    public FragmentAccessEvent(F fragment) {
        this(fragment, null);
    }

    /**
     * @param recoverable whether a pending access runs again for the fragment of a re-created
     *                    screen; null for yes
     */
    public FragmentAccessEvent(F fragment, Recoverable recoverable) {
        this.recoverable = recoverable;
        // Not through onAttach: an override of a subclass would run before its fields are set.
        setOwner(fragment);
    }

    /**
     * The handler the results are given to, made for the attached fragment.
     */
    @NonNull
    protected abstract L getCallHandler(@NonNull F owner);

    @Nullable
    public F getOwner() {
        return owner;
    }

    public F getOwnerOrThrow() throws AccessibilityException {
        if (owner == null) {
            throw new AccessibilityException("no fragment attached to " + this);
        }
        return owner;
    }

    @Nullable
    protected Context getAppContext() {
        return appContext;
    }

    /**
     * The application context of the attached fragment.
     */
    @NonNull
    public Context getAppContextOrThrow() throws AccessibilityException {
        if (appContext == null) {
            throw new AccessibilityException("no context for " + this);
        }
        return appContext;
    }

    /**
     * The data manager, once it is initialized.
     */
    public CommonDataManager getDataManagerOrThrow() throws AccessibilityException {
        if (appContext == null) {
            throw new AccessibilityException("no context for " + this);
        }
        CommonDataManager dataManager = CommonDataManager.getInstance(appContext);
        if (!dataManager.isInitialized()) {
            throw new DataManagerAccess.DataManagerNotReadyException();
        }
        return dataManager;
    }

    public boolean isLogicallyComplete() {
        return logicallyComplete;
    }

    public void setLogicallyComplete(boolean logicallyComplete) {
        this.logicallyComplete = logicallyComplete;
    }

    /**
     * The event has done its work; later results are not passed on.
     */
    public void onEventComplete() {
        logicallyComplete = true;
    }

    /**
     * Results reach the handler of the attached fragment; without one they are dropped.
     */
    @Override
    public void handle(DataManager.Call<L> call) {
        if (owner != null && !logicallyComplete) {
            call.call(getCallHandler(owner));
        }
    }

    /**
     * Runs the event again for the fragment, after an access problem was resolved.
     */
    protected void onAccess(@NonNull F fragment) {
        try {
            new SimpleAccessor(this, getDataManagerOrThrow()).accessWithCallback(this, this);
        } catch (AccessibilityException e) {
            onAccessibilityException(this);
        }
    }

    @Override
    public void onAccessed() {
        if (owner != null) {
            accessPending = false;
            onAccess(owner);
        } else {
            accessPending = true;
        }
    }

    @Override
    public void onAccessDenied() {
        onEventComplete();
    }

    @Override
    public boolean onCancelled() {
        return false;
    }

    @Override
    public void onAttach(F target) {
        setOwner(target);
        if (target != null && accessPending && (recoverable == null || recoverable.isRecoverable())) {
            onAccessed();
        }
    }

    private void setOwner(F target) {
        owner = target;
        if (target != null && target.getContext() != null) {
            appContext = target.getContext().getApplicationContext();
        }
    }

    @Override
    public void onDetach() {
        owner = null;
    }

    @Override
    public boolean isEmpty() {
        return owner == null;
    }

    @Nullable
    private AccessibilityErrorDelegate getOwnerDelegate() {
        if (owner instanceof AccessibilityErrorDelegateProvider) {
            return ((AccessibilityErrorDelegateProvider) owner).getAccessibilityErrorDelegate();
        }
        if (owner != null && owner.getActivity() instanceof AccessibilityErrorDelegateProvider) {
            return ((AccessibilityErrorDelegateProvider) owner.getActivity()).getAccessibilityErrorDelegate();
        }
        return null;
    }

    @Override
    public void onAccessibilityException(@Nullable AccessCallBack accessCallBack) {
        AccessibilityErrorDelegate delegate = getOwnerDelegate();
        if (delegate != null) {
            delegate.onAccessibilityException(accessCallBack);
        }
    }

    @Override
    public void onActivityNotResumed(@Nullable AccessCallBack accessCallBack) {
        AccessibilityErrorDelegate delegate = getOwnerDelegate();
        if (delegate != null) {
            delegate.onActivityNotResumed(accessCallBack);
        }
    }

    @Override
    public void onAuthAccessDenied(@Nullable AccessCallBack accessCallBack, @Nullable MailboxProfile profile) {
        AccessibilityErrorDelegate delegate = getOwnerDelegate();
        if (delegate != null) {
            delegate.onAuthAccessDenied(accessCallBack, profile);
        }
    }

    @Override
    public void onCannotResolveFolder(@Nullable AccessCallBack accessCallBack, long unresolvedFolderId) {
        AccessibilityErrorDelegate delegate = getOwnerDelegate();
        if (delegate != null) {
            delegate.onCannotResolveFolder(accessCallBack, unresolvedFolderId);
        }
    }

    @Override
    public void onDataManagerNotReady(@Nullable AccessCallBack accessCallBack, DataManager dataManager) {
        AccessibilityErrorDelegate delegate = getOwnerDelegate();
        if (delegate != null) {
            delegate.onDataManagerNotReady(accessCallBack, dataManager);
        }
    }

    @Override
    public void onFolderAccessDenied(@Nullable AccessCallBack accessCallBack, @Nullable MailBoxFolder folder) {
        AccessibilityErrorDelegate delegate = getOwnerDelegate();
        if (delegate != null) {
            delegate.onFolderAccessDenied(accessCallBack, folder);
        }
    }

    @Override
    public void onPermissionDenied(@Nullable AccessCallBack accessCallBack, List<Permission> permissions) {
        AccessibilityErrorDelegate delegate = getOwnerDelegate();
        if (delegate != null) {
            delegate.onPermissionDenied(accessCallBack, permissions);
        }
    }

    @Override
    public void onPinAccessDenied(@Nullable AccessCallBack accessCallBack) {
        AccessibilityErrorDelegate delegate = getOwnerDelegate();
        if (delegate != null) {
            delegate.onPinAccessDenied(accessCallBack);
        }
    }
}
