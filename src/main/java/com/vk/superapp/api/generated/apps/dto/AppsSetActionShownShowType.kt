package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * How the prompt of an action ended.
 */
enum class AppsSetActionShownShowType(val value: String) {
    @SerializedName("shown")
    SHOWN("shown"),
    @SerializedName("hidden")
    HIDDEN("hidden");
}
