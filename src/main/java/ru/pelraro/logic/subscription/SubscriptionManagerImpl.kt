package ru.pelraro.logic.subscription

import android.content.Context
import ru.pelraro.config.Configuration

/**
 * The ad-free subscription. Its settings come from the configuration; no purchase can be made or
 * checked here (the store answers "unpaid"), so the account is never subscribed.
 */
class SubscriptionManagerImpl(private val context: Context) {

    @Volatile
    private var config: Configuration.SubscriptionsConfig? = null

    fun applyConfig(config: Configuration.SubscriptionsConfig?) {
        this.config = config
    }

}
