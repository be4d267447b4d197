package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.impl.InitializedDataManager;
import ru.pelraro.logic.karma.KarmaManager;

/**
 * Provides the KarmaManager. Once the data manager has initialised, it looks for the senders
 * whose mails the user deletes most.
 */
class SetUpKarmaManager extends SetUpService<KarmaManager> {

    SetUpKarmaManager() {
        super(KarmaManager.class);
    }

    static void onDataManagerInitialized(KarmaManager karmaManager) {
        karmaManager.findMostIrritatingSenders();
    }

    @Override
    public KarmaManager createService(MailApplication app) {
        KarmaManager karmaManager = new KarmaManager(app);
        InitializedDataManager.from(app).addInitListener(new KarmaDataManagerInitListener(karmaManager));
        return karmaManager;
    }
}
