package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;

/**
 * Provides the ConfigurationRepository, starting from the stored or the default configuration.
 */
class SetUpConfigurationRepository extends SetUpService<ConfigurationRepository> {

    SetUpConfigurationRepository() {
        super(ConfigurationRepository.class);
    }

    @Override
    public ConfigurationRepository createService(MailApplication app) {
        return new ConfigurationRepository(app);
    }
}
