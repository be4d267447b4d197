package com.vk.superapp.api.generated.identity.dto

import com.google.gson.annotations.SerializedName

/**
 * An address of the identity card.
 */
data class IdentityAddressResponse(
    @SerializedName("id")
    val id: Int,
    @SerializedName("full_address")
    val fullAddress: String,
)
