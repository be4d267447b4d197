/*
 * On the configuration-loaded callback, starts the super app kit through its static config-ready
 * initialiser with the stored application and set-up object.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;

public final class SetUpSuperAppKitListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {

    public final MailApplication app;

    public final SetUpSuperAppKit superAppKit;

    public SetUpSuperAppKitListener(MailApplication mailApplication, SetUpSuperAppKit setUpSuperAppKit) {
        this.app = mailApplication;
        this.superAppKit = setUpSuperAppKit;
    }

    @Override
    public final void onConfigurationLoaded() {
        SetUpSuperAppKit.initOnConfigReady(this.app, this.superAppKit);
    }
}
