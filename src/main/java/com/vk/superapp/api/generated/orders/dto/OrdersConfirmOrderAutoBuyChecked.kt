package com.vk.superapp.api.generated.orders.dto

import com.google.gson.annotations.SerializedName

/**
 * Whether the user ticked automatic purchase.
 */
enum class OrdersConfirmOrderAutoBuyChecked(val value: Int) {
    @SerializedName("0")
    NO(0),
    @SerializedName("1")
    YES(1);
}
