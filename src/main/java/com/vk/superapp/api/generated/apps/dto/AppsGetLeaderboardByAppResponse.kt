package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of apps.getLeaderboardByApp.
 */
data class AppsGetLeaderboardByAppResponse(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<Long>,
)
