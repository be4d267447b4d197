package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of apps.search: app ids.
 */
data class AppsSearchResponse(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<Int>,
)
