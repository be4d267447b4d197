/*
 * Lists the platforms apps are asked for; value and Gson serialized name hold the same string.
 */
package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Platform the apps are asked for.
 */
enum class AppsGetPlatform(val value: String) {
    @SerializedName("android")
    ANDROID("android"),
    @SerializedName("ios")
    IOS("ios"),
    @SerializedName("web")
    WEB("web");
}
