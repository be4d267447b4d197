package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.logic.design.DesignManager;
import ru.pelraro.ui.fragments.settings.navigation.PreferencesHolder;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.utils.Locator;

/**
 * Provides the DesignManager.
 */
class SetUpDesignManager extends SetUpService<DesignManager> {

    SetUpDesignManager() {
        super(DesignManager.class);
    }

    @Override
    public DesignManager createService(MailApplication app) {
        // The look the user chose is read from the preference items made here, and applied from
        // the start on; while none is chosen, each configuration loaded applies its default one at once.
        PreferencesHolder.init(app);
        DarkThemeUtils.applyNightMode(app);
        Locator.from(app).locate(InitConfigurationRepoManager.class).addListener(() -> DarkThemeUtils.applyNightMode(app));
        return new DesignManager(app);
    }
}
