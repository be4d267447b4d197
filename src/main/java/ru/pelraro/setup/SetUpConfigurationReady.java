package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;

/**
 * Applies the configuration the repository starts with (stored or default) to the app's
 * resources, before any screen reads them. Later configurations are applied by SetUpTranslations.
 */
class SetUpConfigurationReady implements SetUp {

    @Override
    public void setUp(MailApplication app) {
        SetUpTranslations.applyConfiguration(app, ConfigurationRepository.from(app).getConfiguration());
    }
}
