/*
 * A setup step that builds one LastSeenManager from the application and hands it to its base class
 * to provide.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.addressbook.base.LastSeenManager;

/**
 * Provides the LastSeenManager of the contacts' last-seen times.
 */
class SetUpLastSeenManager extends SetUpService<LastSeenManager> {

    SetUpLastSeenManager() {
        super(LastSeenManager.class);
    }

    @Override
    public LastSeenManager createService(MailApplication app) {
        return new LastSeenManager(app);
    }
}
