/*
 * Runs the installed-packages check for the application each time the actual configuration is
 * reported as loaded.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;

public final class InstalledPackagesConfigListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {

    public final MailApplication app;

    public InstalledPackagesConfigListener(MailApplication mailApplication) {
        this.app = mailApplication;
    }

    @Override
    public final void onConfigurationLoaded() {
        SetUpInstalledPackagesChecker.checkInstalledPackages(this.app);
    }
}
