package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Ad slots configured for mini apps.
 */
data class AppsAdsSlots(
    @SerializedName("slots")
    val slots: List<String>?,
)
