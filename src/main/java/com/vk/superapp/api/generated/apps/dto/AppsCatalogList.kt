package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * A list of sections of the catalog.
 */
data class AppsCatalogList(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<AppsVkAppsSection>,
)
