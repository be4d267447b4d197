/*
 * The constructor names ShortcutUpdater.class to SetUpService, and createService returns a new
 * ShortcutUpdater built from the application on each call.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.ShortcutUpdater;

/**
 * Provides the ShortcutUpdater of the launcher shortcuts.
 */
class SetUpShortcutUpdater extends SetUpService<ShortcutUpdater> {

    SetUpShortcutUpdater() {
        super(ShortcutUpdater.class);
    }

    @Override
    public ShortcutUpdater createService(MailApplication app) {
        return new ShortcutUpdater(app);
    }
}
