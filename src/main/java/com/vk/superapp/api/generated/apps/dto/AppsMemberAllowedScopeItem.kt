package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * A scope and whether it is allowed.
 */
data class AppsMemberAllowedScopeItem(
    @SerializedName("scope")
    val scope: String,
    @SerializedName("allowed")
    val allowed: Boolean,
)
