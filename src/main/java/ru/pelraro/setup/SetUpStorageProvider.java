package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.StorageProvider;
import ru.pelraro.logic.plates.StorageProviderImpl;

/**
 * Provides the StorageProvider that plate and promo rules keep their counters in.
 */
class SetUpStorageProvider extends SetUpService<StorageProvider> {

    SetUpStorageProvider() {
        super(StorageProvider.class);
    }

    @Override
    public StorageProvider createService(MailApplication app) {
        return new StorageProviderImpl(app);
    }
}
