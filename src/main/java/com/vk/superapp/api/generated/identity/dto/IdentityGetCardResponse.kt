package com.vk.superapp.api.generated.identity.dto

import com.google.gson.annotations.SerializedName

/**
 * The identity card.
 */
data class IdentityGetCardResponse(
    @SerializedName("phones")
    val phones: List<IdentityPhoneResponse>,
    @SerializedName("addresses")
    val addresses: List<IdentityAddressResponse>,
)
