package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of apps.getRequests: request ids.
 */
data class AppsGetRequestsResponse(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<Int>,
)
