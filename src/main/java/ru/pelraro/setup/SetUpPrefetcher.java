/*
 * Passes PrefetcherManager.class to SetUpService in the constructor, and createService returns a
 * new PrefetcherManager built from the application on every call.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.prefetch.PrefetcherManager;

/**
 * Provides the PrefetcherManager; placed after the data manager.
 */
class SetUpPrefetcher extends SetUpService<PrefetcherManager> {

    SetUpPrefetcher() {
        super(PrefetcherManager.class);
    }

    @Override
    public PrefetcherManager createService(MailApplication app) {
        return new PrefetcherManager(app);
    }
}
