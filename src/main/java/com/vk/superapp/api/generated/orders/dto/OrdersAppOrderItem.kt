package com.vk.superapp.api.generated.orders.dto

import com.google.gson.annotations.SerializedName

/**
 * An order made in a mini app.
 */
data class OrdersAppOrderItem(
    @SerializedName("order_id")
    val orderId: Int,
    @SerializedName("status")
    val status: String,
)
