package com.vk.superapp.api.generated.base.dto

import com.google.gson.annotations.SerializedName

/**
 * One size of an image.
 */
data class BaseImage(
    @SerializedName("url")
    val url: String,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int,
)
