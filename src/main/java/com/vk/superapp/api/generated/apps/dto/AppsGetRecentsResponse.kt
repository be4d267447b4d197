package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of apps.getRecents: app ids.
 */
data class AppsGetRecentsResponse(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<Int>,
)
