/*
 * Notifies the karma set-up step, passing its karma manager, once the data manager reports that
 * initialisation is done.
 */
package ru.pelraro.setup;

import ru.pelraro.logic.content.impl.InitializedDataManager;
import ru.pelraro.logic.karma.KarmaManager;

public final class KarmaDataManagerInitListener implements InitializedDataManager.InitDataManagerListener {

    public final KarmaManager karmaManager;

    public KarmaDataManagerInitListener(KarmaManager karmaManager) {
        this.karmaManager = karmaManager;
    }

    @Override
    public final void onInit() {
        SetUpKarmaManager.onDataManagerInitialized(this.karmaManager);
    }
}
