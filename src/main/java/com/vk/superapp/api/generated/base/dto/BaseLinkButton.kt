package com.vk.superapp.api.generated.base.dto

import com.google.gson.annotations.SerializedName

/**
 * A button that opens a link.
 */
data class BaseLinkButton(
    @SerializedName("title")
    val title: String?,
    @SerializedName("link")
    val link: String?,
)
