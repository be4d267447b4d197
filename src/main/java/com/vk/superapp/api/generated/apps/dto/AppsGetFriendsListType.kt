package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Which friends list is asked for.
 */
enum class AppsGetFriendsListType(val value: String) {
    @SerializedName("invite")
    INVITE("invite"),
    @SerializedName("request")
    REQUEST("request");
}
