package com.vk.superapp.api.generated.superApp.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of superApp.getAnimations: animation URLs.
 */
data class SuperAppGetAnimationsResponse(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<String>,
)
