package ru.pelraro.setup;

import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;

import ru.pelraro.MailApplication;
import ru.pelraro.dynamicfeature.DynamicFeatureRepository;
import ru.pelraro.dynamicfeature.marusia.DynamicFeatureMarusiaProvider;

/**
 * Provides the DynamicFeatureRepository, on the split install manager of the device, and lets the
 * provider of the voice assistant module observe the links to it.
 */
class SetUpDynamicFeatureRepository extends SetUpService<DynamicFeatureRepository> {

    SetUpDynamicFeatureRepository() {
        super(DynamicFeatureRepository.class);
    }

    @Override
    public DynamicFeatureRepository createService(MailApplication app) {
        DynamicFeatureRepository repository = new DynamicFeatureRepository(SplitInstallManagerFactory.create(app));
        new DynamicFeatureMarusiaProvider(app, repository).register();
        return repository;
    }
}
