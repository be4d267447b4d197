package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of apps.getCollectionApps.
 */
data class AppsGetCollectionAppsResponse(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<AppsVkAppsSection>,
)
