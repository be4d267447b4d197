package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of apps.getGroupsList.
 */
data class AppsGetGroupsListResponse(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<Long>,
)
