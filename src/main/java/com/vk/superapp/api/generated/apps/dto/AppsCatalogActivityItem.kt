package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * One entry of the catalog activity feed.
 */
data class AppsCatalogActivityItem(
    @SerializedName("app_id")
    val appId: Int,
    @SerializedName("text")
    val text: String?,
)
