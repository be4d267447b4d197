package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * URL of an embedded mini app.
 */
data class AppsGetEmbeddedUrlResponse(
    @SerializedName("view_url")
    val viewUrl: String,
)
