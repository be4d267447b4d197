package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Scope a mini app asks whether it may use.
 */
enum class AppsCheckAllowedScopesScopes(val value: String) {
    @SerializedName("friends")
    FRIENDS("friends"),
    @SerializedName("email")
    EMAIL("email"),
    @SerializedName("phone")
    PHONE("phone");
}
