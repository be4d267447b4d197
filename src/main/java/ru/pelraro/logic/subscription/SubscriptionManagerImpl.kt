package ru.pelraro.logic.subscription

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import ru.pelraro.config.Configuration

/**
 * The ad-free subscription: the products that sell it come from the configuration, and the account
 * is subscribed while the store holds a purchase of one of them.
 */
class SubscriptionManagerImpl(private val context: Context) {

    @Volatile
    private var config: Configuration.SubscriptionsConfig? = null

    fun applyConfig(config: Configuration.SubscriptionsConfig?) {
        this.config = config
    }

    val products: List<String>
        get() = config?.products.orEmpty()

    /**
     * Asks the store for the subscriptions bought; [listener] learns whether one of the products
     * is among them (not when the store cannot be asked).
     */
    fun requestSubscriptionState(listener: StateListener) {
        val client = BillingClient.newBuilder(context).setListener { _, _ -> }.enablePendingPurchases().build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                    client.endConnection()
                    listener.onState(false)
                    return
                }
                client.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, purchases ->
                    client.endConnection()
                    listener.onState(purchases.any { purchase -> purchase.skus.any { it in products } })
                }
            }

            override fun onBillingServiceDisconnected() {
                listener.onState(false)
            }
        })
    }

    fun interface StateListener {
        fun onState(subscribed: Boolean)
    }
}
