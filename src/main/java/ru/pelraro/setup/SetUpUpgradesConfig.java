/*
 * Performs one-time work after an app upgrade. runAsync stores the application and asks a
 * preferences-based checker whether the app was upgraded. If it was, it raises the application's
 * upgraded flag, runs the reset tasks, then records a version number and the current time in the
 * default shared preferences. The finally block lowers the flag again, so it reads true only while
 * the upgrade work runs.
 */
package ru.pelraro.setup;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.OAuthTransitionManager;
import ru.pelraro.logic.appupdates.BaseAppUpdateManager;
import ru.pelraro.ui.dialogs.RateTheAppDialog;
import ru.pelraro.ui.fragments.ShowCounters;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.readmail.ReadActivity;
import ru.pelraro.util.ApplicationUpgradeChecker;
import ru.pelraro.util.PreferencesChecker;

class SetUpUpgradesConfig extends SetUpAsync {

    /**
     * Both fields are set by runAsync and read by the private helpers, so those helpers must not
     * run before it.
     */
    private ApplicationUpgradeChecker upgradeChecker;
    private MailApplication app;

    private void upgradeIfNeeded() {
        if (upgradeChecker.isAppUpgraded(app.getApplicationContext())) {
            app.setAppUpgraded(true);
            runUpgradeTasks();

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
            // Reached only when every task above returned normally; apply stores the values in
            // memory at once and writes them to disk in the background.
            editor.putLong("app_version", 37412L).putLong("time_new_app_version", System.currentTimeMillis()).apply();
        }
    }

    private void clearUpgradeFlag() {
        app.setAppUpgraded(false);
    }

    private void runUpgradeTasks() {
        RateTheAppDialog.onAppUpgraded(app);
        ReadActivity.resetTutorialCount(app);
        BaseSettingsActivity.setSettingsPromoShown(app, false);
        BaseSettingsActivity.resetSettingsPromo(app);
        BaseSettingsActivity.setSettingsBadgeVisible(app, false);
        ShowCounters.reset(app);

        new OAuthTransitionManager(app).onAppUpgraded();
        BaseAppUpdateManager.onAppUpgraded(app);

        app.updatePushTransport();
    }

    @Override
    public void runAsync(MailApplication app) {
        this.app = app;
        upgradeChecker = new PreferencesChecker();
        try {
            upgradeIfNeeded();
        } finally {
            // do not forget to clear flag
            clearUpgradeFlag();
        }

    }
}
