package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of apps.getRecommendations: app ids.
 */
data class AppsGetRecommendationsResponse(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<Int>,
)
