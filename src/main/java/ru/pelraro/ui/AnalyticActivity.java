package ru.pelraro.ui;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import ru.pelraro.logic.content.AccessEvent;
import ru.pelraro.logic.content.SimpleAccessor;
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

    protected void onRequestCodeResult(RequestCode requestCode, int resultCode, Intent data) {
        log.d("onRequestCodeResult " + requestCode + " result " + resultCode);
        handleActivityResult(requestCode, resultCode, data);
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
}
