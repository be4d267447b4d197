/*
 * Carries a request to switch to one account through the access checks. access runs the checks for
 * the event's profile and, when they pass, switches the data manager to the profile's login and
 * tells the change listener. The activity and its listeners are transient and come from onAttach
 * and are cleared by onDetach, so only the profile survives serialization. The sign-in, disconnect
 * and cancel answers of the auth dialog reach the activity or listener through this object, while
 * the other access outcomes are ignored.
 */
package ru.pelraro.ui;

import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.SetAccountEvent;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Switches the mailbox to another account once the account's access checks pass. When the
 * account's sign-in failed, the activity asks the user (sign in again, disconnect, cancel), and the
 * answer comes back here. A cancel tells the screen that the account was canceled.
 */
@LogConfig(logLevel = Level.D, logTag = "SwitchAccountEvent")
public class SwitchAccountEvent implements SetAccountEvent {

    private static final long serialVersionUID = 4211387650247117362L;
    private static final Log log = Log.getLog(SwitchAccountEvent.class);

    /**
     * The only field that is kept when the event is serialized; the activity and both listeners
     * must be attached again before the event can act.
     */
    private final MailboxProfile profile;
    @Nullable
    private transient BaseMailActivity activity;
    @Nullable
    private transient DataManager.AccountsChangeListener accountsChangeListener;
    @Nullable
    private transient AccountCanceledListener canceledListener;

    public SwitchAccountEvent(BaseMailActivity activity, DataManager.AccountsChangeListener accountsChangeListener,
                              AccountCanceledListener canceledListener, MailboxProfile profile) {
        this.activity = activity;
        this.accountsChangeListener = accountsChangeListener;
        this.canceledListener = canceledListener;
        this.profile = profile;
    }

    @Override
    public void access(AccessCallBackHolder holder) throws AccessibilityException {
        // Detached from any activity, the event cannot run and reports that as an
        // AccessibilityException.
        if (activity == null) {
            throw new AccessibilityException();
        }
        CommonDataManager dataManager = CommonDataManager.getInstance(activity);
        // The switch below runs only if performChecks returns normally; an exception from it skips
        // both the switch and the listener call.
        new ActionBuilderImpl<>(activity, dataManager)
                .withAccessCallBack(holder)
                .withCustomProfile(profile)
                .performChecks();
        log.d("Switch to account " + profile.getLogin());
        // Accounts are switched by login, so the profile's login must match an account the data
        // manager knows.
        dataManager.switchAccount(profile.getLogin());
        if (accountsChangeListener != null) {
            accountsChangeListener.onAccountChanged(profile);
        }
    }

    @Override
    public void onSignInButtonClick() {
        if (activity != null) {
            activity.onAccountAccessRefresh();
            // Runs the access again with this event as both the action and its callback, so a new
            // denial comes back to onAuthAccessDenied here.
            activity.getAccessor().accessWithCallback(this, this);
        }
    }

    @Override
    public void onDisconnectButtonClick() {
        if (activity != null) {
            // Removes the account by the profile's login; the switch is not retried.
            CommonDataManager.getInstance(activity).removeAccount(profile.getLogin());
        }
    }

    @Override
    public void onCancelButtonClick() {
        if (canceledListener != null) {
            canceledListener.onAccountCanceled();
        }
    }

    @Override
    public void onAuthAccessDenied(@Nullable AccessCallBack accessCallBack, @Nullable MailboxProfile deniedProfile) {
        if (activity != null) {
            // Asks about the profile that was denied, or this event's profile when none is given.
            activity.showAuthDialog(deniedProfile != null ? deniedProfile : profile);
        }
    }

    @Override
    public boolean isEmpty() {
        // An event counts as empty while no activity is attached.
        return activity == null;
    }

    @Override
    public void onAttach(BaseMailActivity target) {
        activity = target;
        // Each listener is replaced only when the target implements it; otherwise the previous
        // listener, possibly null after onDetach, stays.
        if (target instanceof DataManager.AccountsChangeListener) {
            accountsChangeListener = (DataManager.AccountsChangeListener) target;
        }
        if (target instanceof AccountCanceledListener) {
            canceledListener = (AccountCanceledListener) target;
        }
    }

    @Override
    public void onDetach() {
        // Drops every reference to the activity, so the event holds no activity between detach and
        // the next attach.
        activity = null;
        accountsChangeListener = null;
        canceledListener = null;
    }

    /**
     * The remaining access outcomes do nothing here; of the denials, only the sign-in denial
     * reaches the user, through onAuthAccessDenied.
     */
    @Override
    public void onAccessed() {
    }

    @Override
    public void onAccessDenied() {
    }

    @Override
    public boolean onCancelled() {
        // Always answers false for a cancel.
        return false;
    }

    @Override
    public void onActivityNotResumed(@Nullable AccessCallBack accessCallBack) {
    }

    @Override
    public void onPinAccessDenied(@Nullable AccessCallBack accessCallBack) {
    }

    @Override
    public void onCannotResolveFolder(@Nullable AccessCallBack accessCallBack, long unresolvedFolderId) {
    }

    @Override
    public void onDataManagerNotReady(@Nullable AccessCallBack accessCallBack, DataManager dataManager) {
    }

    @Override
    public void onFolderAccessDenied(@Nullable AccessCallBack accessCallBack, @Nullable MailBoxFolder folder) {
    }

    @Override
    public void onPermissionDenied(@Nullable AccessCallBack accessCallBack, List<Permission> permissions) {
    }

    @Override
    public void onAccessibilityException(@Nullable AccessCallBack accessCallBack) {
    }
}
