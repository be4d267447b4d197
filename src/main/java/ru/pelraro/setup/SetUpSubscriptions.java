package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.logic.subscription.SubscriptionManagerImpl;
import ru.pelraro.utils.Locator;

/**
 * Hands the subscriptions part of each actual configuration to the subscription manager. The
 * configuration is read when this step runs.
 */
class SetUpSubscriptions implements SetUp {

    @Override
    public void setUp(MailApplication app) {
        SetUpSubscriptionsListener listener = new SetUpSubscriptionsListener();
        listener.subscriptionManager = new SubscriptionManagerImpl(app);
        listener.configuration = ConfigurationRepository.from(app).getConfiguration();
        Locator.from(app).locate(InitConfigurationRepoManager.class).addListener(listener);
    }
}
