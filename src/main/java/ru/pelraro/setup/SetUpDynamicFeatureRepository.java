package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.dynamicfeature.DynamicFeatureRepository;

/**
 * Provides the DynamicFeatureRepository.
 */
class SetUpDynamicFeatureRepository extends SetUpService<DynamicFeatureRepository> {

    SetUpDynamicFeatureRepository() {
        super(DynamicFeatureRepository.class);
    }

    @Override
    public DynamicFeatureRepository createService(MailApplication app) {
        return new DynamicFeatureRepository();
    }
}
