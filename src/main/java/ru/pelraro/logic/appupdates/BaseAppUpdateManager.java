package ru.pelraro.logic.appupdates;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Offers app updates from the app store. No store is reachable here, so no update is ever
 * available and the flow never starts; an accepted or cancelled update is only logged.
 */
@LogConfig(logTag = "BaseAppUpdateManager")
public class BaseAppUpdateManager {

    private static final Log LOG = Log.getLog(BaseAppUpdateManager.class);
    private static final String PREFERENCES = "app_updates";
    private static final String KEY_UPGRADED = "upgraded";

    private final Context context;
    @Nullable
    private AppUpdateFlowListener flowListener;

    public BaseAppUpdateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * After an upgrade of the app, the update offers start over.
     */
    public static void onAppUpgraded(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        preferences.edit().clear().putBoolean(KEY_UPGRADED, true).apply();
    }

    public void setFlowListener(@Nullable AppUpdateFlowListener listener) {
        flowListener = listener;
    }

    public void startUpdateFlow(Activity activity) {
        LOG.i("No update available");
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onReinstallClicked() {
        LOG.i("Reinstall clicked");
    }

    public void completeUpdate() {
        LOG.i("No downloaded update to complete");
    }

    public void onUpdateAccepted() {
        LOG.i("Update accepted");
    }

    public void onUpdateCanceled() {
        LOG.i("Update canceled");
    }
}
