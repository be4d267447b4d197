package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of apps.getFriendsList.
 */
data class AppsGetFriendsListResponse(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<Long>,
)
