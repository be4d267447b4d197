package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Kind of request sent to a friend.
 */
enum class AppsSendRequestType(val value: String) {
    @SerializedName("invite")
    INVITE("invite"),
    @SerializedName("request")
    REQUEST("request");
}
