package com.vk.superapp.api.generated.superApp.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of superApp.getBirthday: user ids.
 */
data class SuperAppGetBirthdayResponse(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<Long>,
)
