package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Whether a mini app may send notifications.
 */
data class AppsIsNotificationsAllowedResponse(
    @SerializedName("is_allowed")
    val isAllowed: Boolean,
)
