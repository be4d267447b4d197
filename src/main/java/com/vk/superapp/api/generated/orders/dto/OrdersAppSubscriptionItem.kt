package com.vk.superapp.api.generated.orders.dto

import com.google.gson.annotations.SerializedName

/**
 * A subscription bought in a mini app.
 */
data class OrdersAppSubscriptionItem(
    @SerializedName("subscription_id")
    val subscriptionId: Int,
    @SerializedName("status")
    val status: String,
)
