/*
 * Builds one listener that holds a new subscription manager and the stored configuration, feeds it
 * that configuration at once, registers the manager, then keeps feeding it on later configuration
 * loads.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.logic.subscription.SubscriptionManagerImpl;
import ru.pelraro.utils.Locator;

/**
 * Provides the subscription manager and hands it the subscriptions part of each actual
 * configuration, read as that configuration arrives.
 */
class SetUpSubscriptions implements SetUp {

    @Override
    public void setUp(MailApplication app) {
        SetUpSubscriptionsListener listener = new SetUpSubscriptionsListener();
        listener.subscriptionManager = new SubscriptionManagerImpl(app);
        listener.configuration = ConfigurationRepository.from(app).getConfiguration();
        // Called by hand so the manager gets the stored configuration before any load event
        // arrives.
        listener.onConfigurationLoaded();
        Locator.from(app).register(SubscriptionManagerImpl.class, listener.subscriptionManager);
        InitConfigurationRepoManager manager = Locator.from(app).locate(InitConfigurationRepoManager.class);
        // Added before the listener itself, so that if listeners run in the order they were added,
        // the configuration is refreshed first.
        manager.addListener(() -> listener.configuration = ConfigurationRepository.from(app).getConfiguration());
        manager.addListener(listener);
    }
}
