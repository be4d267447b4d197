package com.vk.superapp.api.generated.identity.dto

import com.google.gson.annotations.SerializedName

/**
 * A phone of the identity card.
 */
data class IdentityPhoneResponse(
    @SerializedName("id")
    val id: Int,
    @SerializedName("phone")
    val phone: String,
)
