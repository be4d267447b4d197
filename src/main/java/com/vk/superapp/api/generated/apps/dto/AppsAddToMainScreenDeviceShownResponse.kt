package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of apps.addToMainScreenDeviceShown.
 */
data class AppsAddToMainScreenDeviceShownResponse(
    @SerializedName("success")
    val success: Int,
)
