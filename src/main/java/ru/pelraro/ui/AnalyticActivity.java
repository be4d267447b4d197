package ru.pelraro.ui;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import ru.pelraro.logic.content.AccessEvent;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Base of the mail activities. Results come back as RequestCode (onRequestCodeResult, then
 * handleActivityResult); access events run through the headless AccessFragment; the state of the
 * opened mail header is kept here for the subclasses.
 */
@LogConfig(logLevel = Level.D, logTag = "AnalyticActivity")
public abstract class AnalyticActivity extends AppCompatActivity {

    private static final Log log = Log.getLog(AnalyticActivity.class);

    @Nullable
    private HeaderInfoState headerInfoState;

    @NonNull
    public abstract SimpleAccessor getAccessor();

    public void startActivityForRequest(Intent intent, RequestCode requestCode) {
        startActivityForResult(intent, requestCode.id());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onRequestCodeResult(RequestCode.from(requestCode), resultCode, data);
    }

    /**
     * Results of the editors (an entity action done on a letter) go to onEditResult, the others to
     * handleActivityResult.
     */
    protected void onRequestCodeResult(RequestCode requestCode, int resultCode, Intent data) {
        log.d("onRequestCodeResult " + requestCode + " result " + resultCode);
        if (isEntityActionResult(requestCode, resultCode, data)) {
            onEditResult(requestCode, resultCode, data);
        } else {
            handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Whether the result comes from an editor of a letter (move, flag, delete...); none by default.
     */
    protected boolean isEntityActionResult(RequestCode requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onEditResult(RequestCode requestCode, int resultCode, Intent data) {
        // nothing by default
    }

    protected void handleActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        // nothing by default
    }

    /**
     * The headless access fragment of this activity; added on first use.
     */
    public AccessFragment getAccessFragment() {
        FragmentManager fm = getSupportFragmentManager();
        AccessFragment fragment = (AccessFragment) fm.findFragmentByTag(AccessFragment.TAG);
        if (fragment == null) {
            fragment = new AccessFragment();
            fm.beginTransaction().add(fragment, AccessFragment.TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Runs the event through the activity's accessor; the event is its own callback.
     */
    public <T extends AccessEvent<?>> void runAccessEvent(T event) {
        getAccessor().accessWithCallback(event, event);
    }

    public <T extends AccessEvent<?>> void performAccessEvent(T event) {
        runAccessEvent(event);
    }

    @Nullable
    public HeaderInfoState getHeaderInfoState() {
        return headerInfoState;
    }

    public void setHeaderInfoState(@Nullable HeaderInfoState headerInfoState) {
        this.headerInfoState = headerInfoState;
    }

    /**
     * The space above the content that the toolbar takes; the action bar height by default.
     */
    public int getTopOffset(boolean actionMode) {
        return getSupportActionBar() != null ? getSupportActionBar().getHeight() : 0;
    }

    /**
     * Asked by the access checks of the screen; the mail activities answer from their folder
     * accesses.
     */
    public abstract boolean isAccessGranted();

    @NonNull
    public abstract InteractorAccessor getInteractorAccessor2();

    /**
     * Two names of one call.
     */
    @NonNull
    public InteractorAccessor getInteractorAccessor() {
        return getInteractorAccessor2();
    }

    /**
     * The user cancelled the resolution of an access problem.
     */
    public abstract void onAccessCancelled();

    /**
     * Checks the access again (PIN, account, permissions) and retries what waits for it.
     */
    public abstract void onAccessCheckRequested();

    @NonNull
    public abstract AccessibilityErrorDelegate getErrorDelegate();

    /**
     * Two names of one call.
     */
    @Nullable
    public AccessibilityErrorDelegate getAccessibilityErrorDelegate() {
        return getErrorDelegate();
    }

    /**
     * Asks the user for the permissions the app cannot work without.
     */
    public abstract void startRequestPermissions(List<Permission> permissions);

    /**
     * Shows the PIN screen; the result comes back as RequestCode.VALIDATE_PIN.
     */
    public abstract void requestPinValidation();

    public abstract int getOrientation();

    /**
     * The accounts changed: the accesses checked for the old ones are dropped.
     */
    public abstract void onAccountAccessRefresh();

    /**
     * Two names of one call.
     */
    public void requestPermissions2(List<Permission> permissions) {
        startRequestPermissions(permissions);
    }

    /**
     * Two names of one call.
     */
    public void showPinScreen() {
        requestPinValidation();
    }

    /**
     * The screen became visible (onStart).
     */
    protected void notifyStarted() {
        log.d("started " + getClass().getSimpleName());
    }

    /**
     * The root of the activity's content.
     */
    public View getContentRoot() {
        return findViewById(android.R.id.content);
    }

    /**
     * The header of the letter the screen shows now, or null.
     */
    @Nullable
    protected HeaderInfo getCurrentHeader() {
        return null;
    }

    @Nullable
    public String getCurrentMailId() {
        HeaderInfo header = getCurrentHeader();
        return header == null ? null : header.getMailMessageId();
    }

    @NonNull
    public String getCurrentMailIdOrEmpty() {
        String mailId = getCurrentMailId();
        return mailId == null ? "" : mailId;
    }

    /**
     * The login of the current account, or null without one.
     */
    @Nullable
    public String getCurrentAccount() {
        MailboxProfile profile = CommonDataManager.getInstance(getApplicationContext()).getMailboxContext().getProfile();
        return profile == null ? null : profile.getLogin();
    }

    /**
     * A letter view of the screen selected the letter; nothing by default.
     */
    public void onMailIdSelected(String mailId) {
    }

    /**
     * The letter of getCurrentMailId is now shown to the user.
     */
    protected void onMailShown() {
        log.d("mail shown " + getCurrentMailId());
    }

    /**
     * The folder of the list changed; nothing by default.
     */
    public void onFolderChanged(MailBoxFolder folder) {
    }

    /**
     * The list has its content; nothing by default.
     */
    public void onContentReady() {
    }

    /**
     * The view the screen shows now (its content by default).
     */
    @Nullable
    public View getCurrentView() {
        return getContentRoot();
    }

    @Nullable
    public HeaderInfo getHeaderInfo() {
        return getCurrentHeader();
    }

    /**
     * Asks the user for the permissions; by default as vital permissions.
     */
    public void requestPermissions(List<Permission> permissions) {
        startRequestPermissions(permissions);
    }
}
