package com.vk.superapp.api.generated.identity.dto

import com.google.gson.annotations.SerializedName

/**
 * A label of identity card fields.
 */
data class IdentityLabel(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
)
