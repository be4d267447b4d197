package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of apps.get.
 */
data class AppsGetResponse(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<AppsVkAppsSection>,
)
