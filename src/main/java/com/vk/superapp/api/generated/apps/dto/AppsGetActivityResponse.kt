package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of apps.getActivity.
 */
data class AppsGetActivityResponse(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<AppsCatalogActivityItem>,
)
