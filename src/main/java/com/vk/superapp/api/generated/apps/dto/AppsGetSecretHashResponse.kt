package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Signed hash of a mini app launch.
 */
data class AppsGetSecretHashResponse(
    @SerializedName("sign")
    val sign: String,
    @SerializedName("ts")
    val ts: Int,
)
