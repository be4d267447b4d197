package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.design.DesignManager;
import ru.pelraro.ui.fragments.settings.navigation.PreferencesHolder;
import ru.pelraro.util.DarkThemeUtils;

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
        // the start on.
        PreferencesHolder.init(app);
        DarkThemeUtils.applyNightMode(app);
        return new DesignManager(app);
    }
}
