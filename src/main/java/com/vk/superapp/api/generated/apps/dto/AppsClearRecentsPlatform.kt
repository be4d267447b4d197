/*
 * Each constant's value matches its SerializedName string, so Gson reads and writes the same
 * lowercase name that value holds.
 */
package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Platform whose recent apps are cleared.
 */
enum class AppsClearRecentsPlatform(val value: String) {
    @SerializedName("android")
    ANDROID("android"),
    @SerializedName("ios")
    IOS("ios"),
    @SerializedName("web")
    WEB("web");
}
