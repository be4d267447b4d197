package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Whether to offer adding the app to the home screen.
 */
data class AppsNeedShowAddToMainScreenDeviceResponse(
    @SerializedName("need_show")
    val needShow: Boolean,
)
