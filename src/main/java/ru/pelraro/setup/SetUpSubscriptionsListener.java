/*
 * Applies the subscriptions section of the configuration to the subscription manager when
 * configuration loading finishes. Both fields are package-private and must be assigned before that
 * callback fires.
 */
package ru.pelraro.setup;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.logic.subscription.SubscriptionManagerImpl;

class SetUpSubscriptionsListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {

	SubscriptionManagerImpl subscriptionManager;

	Configuration configuration;

	@Override
	public void onConfigurationLoaded() {
		subscriptionManager.applyConfig(configuration.getSubscriptionsConfig());
	}
}
