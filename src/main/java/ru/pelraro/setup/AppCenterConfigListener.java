/*
 * Once the actual configuration has finished loading, runs the App Center set-up step's static
 * config-ready initialisation with the stored set-up object and the application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;

public final class AppCenterConfigListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {

    public final SetUpAppCenter setUpAppCenter;

    public final MailApplication app;

    public AppCenterConfigListener(SetUpAppCenter setUpAppCenter, MailApplication mailApplication) {
        this.setUpAppCenter = setUpAppCenter;
        this.app = mailApplication;
    }

    @Override
    public final void onConfigurationLoaded() {
        SetUpAppCenter.initOnConfigReady(this.setUpAppCenter, this.app);
    }
}
