/*
 * Lists the recommendation platforms; each constant's value and Gson serialized name are the same
 * lowercase string.
 */
package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Platform of the recommendations.
 */
enum class AppsGetRecommendationsPlatform(val value: String) {
    @SerializedName("android")
    ANDROID("android"),
    @SerializedName("ios")
    IOS("ios"),
    @SerializedName("web")
    WEB("web");
}
