package com.vk.superapp.api.generated.orders.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of orders.buyItem.
 */
data class OrdersBuyItemResponse(
    @SerializedName("order_id")
    val orderId: Int,
)
