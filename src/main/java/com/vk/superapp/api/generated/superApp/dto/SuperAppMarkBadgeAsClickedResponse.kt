package com.vk.superapp.api.generated.superApp.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of superApp.markBadgeAsClicked.
 */
data class SuperAppMarkBadgeAsClickedResponse(
    @SerializedName("success")
    val success: Int,
)
