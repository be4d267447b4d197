/*
 * Wraps the Play Core update manager and keeps two pieces of state between calls: the screen's
 * listener and the update info last found. onResume registers the install-state listener and
 * queries the store, and onPause removes the registration. A found update is stored and the
 * listener is told to start, after which the screen calls startUpdateFlow with its activity. A
 * finished download, whether seen on resume or reported by the listener, reaches the screen as
 * FLEXIBLE_ACCEPT, and completeUpdate then passes it to the store.
 */
package ru.pelraro.logic.appupdates;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Offers app updates from the app store: on resume the store is asked for a newer version; a
 * flexible one starts the screen's update flow, and a downloaded one asks the screen for the
 * reinstall. A device without the store answers no update. An accepted or cancelled update is
 * only logged.
 */
@LogConfig(logTag = "BaseAppUpdateManager")
public class BaseAppUpdateManager {

    private static final Log LOG = Log.getLog(BaseAppUpdateManager.class);
    private static final String PREFERENCES = "app_updates";
    private static final String KEY_UPGRADED = "upgraded";
    /**
     * The request code under which the result of the store's update screen comes back to the
     * activity's onActivityResult.
     */
    private static final int REQUEST_CODE_UPDATE = 7412;

    private final Context context;
    private final AppUpdateManager storeUpdates;
    /**
     * Registered in onResume and unregistered in onPause, so download events reach the screen only
     * between those calls; only the DOWNLOADED status is acted on.
     */
    private final InstallStateUpdatedListener installListener = state -> {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            onUpdateDownloaded();
        }
    };
    @Nullable
    private AppUpdateFlowListener flowListener;
    /**
     * Set only when the store reports an available update that allows the flexible type while a
     * listener is present; startUpdateFlow does nothing while it is null.
     */
    @Nullable
    private AppUpdateInfo availableUpdate;

    public BaseAppUpdateManager(Context context) {
        this.context = context.getApplicationContext();
        // The store client is created once per manager, from the application context.
        this.storeUpdates = AppUpdateManagerFactory.create(this.context);
    }

    /**
     * After an upgrade of the app, the update offers start over.
     */
    public static void onAppUpgraded(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // clear removes every value in the file before the upgraded flag is written, so that flag
        // is all that remains.
        preferences.edit().clear().putBoolean(KEY_UPGRADED, true).apply();
    }

    public void setFlowListener(@Nullable AppUpdateFlowListener listener) {
        flowListener = listener;
    }

    public void startUpdateFlow(Activity activity) {
        // Without stored update info, as before any successful query in onResume, no flow starts.
        if (availableUpdate == null) {
            LOG.i("No update available");
            return;
        }
        try {
            // The update is requested as FLEXIBLE, the same type onResume checked with
            // isUpdateTypeAllowed.
            storeUpdates.startUpdateFlowForResult(availableUpdate, activity,
                    AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE), REQUEST_CODE_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            LOG.e("Unable to start the update flow", e);
        }
    }

    public void onResume() {
        storeUpdates.registerListener(installListener);
        storeUpdates.getAppUpdateInfo()
                .addOnSuccessListener(info -> {
                    // A download that finished while the screen was paused is checked first, so
                    // the screen is offered the install instead of a new flow.
                    if (info.installStatus() == InstallStatus.DOWNLOADED) {
                        onUpdateDownloaded();
                    } else if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                            && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) && flowListener != null) {
                        availableUpdate = info;
                        flowListener.onStartUpdateFlow();
                    }
                })
                .addOnFailureListener(e -> LOG.i("No update from the store: " + e.getMessage()));
    }

    public void onPause() {
        storeUpdates.unregisterListener(installListener);
    }

    private void onUpdateDownloaded() {
        if (flowListener != null) {
            flowListener.onFlowFinished(AppUpdateFlowType.FLEXIBLE_ACCEPT);
        }
    }

    public void onReinstallClicked() {
        LOG.i("Reinstall clicked");
    }

    public void completeUpdate() {
        // Hands the downloaded update to the store to install; the screen learns a download is
        // ready through onFlowFinished with FLEXIBLE_ACCEPT.
        storeUpdates.completeUpdate();
    }

    public void onUpdateAccepted() {
        LOG.i("Update accepted");
    }

    public void onUpdateCanceled() {
        LOG.i("Update canceled");
    }
}
