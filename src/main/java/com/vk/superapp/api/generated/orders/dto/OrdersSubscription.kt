package com.vk.superapp.api.generated.orders.dto

import com.google.gson.annotations.SerializedName

/**
 * A subscription of the user.
 */
data class OrdersSubscription(
    @SerializedName("id")
    val id: Int,
    @SerializedName("status")
    val status: String,
)
