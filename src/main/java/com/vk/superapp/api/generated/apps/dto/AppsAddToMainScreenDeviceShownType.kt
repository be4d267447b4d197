package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Kind of add-to-home-screen prompt that was shown.
 */
enum class AppsAddToMainScreenDeviceShownType(val value: String) {
    @SerializedName("shortcut")
    SHORTCUT("shortcut"),
    @SerializedName("action")
    ACTION("action");
}
