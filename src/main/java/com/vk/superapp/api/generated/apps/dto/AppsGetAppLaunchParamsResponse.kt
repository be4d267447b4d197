package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Launch parameters of a mini app.
 */
data class AppsGetAppLaunchParamsResponse(
    @SerializedName("params")
    val params: String,
)
