package com.vk.superapp.api.generated.identity.dto

import com.google.gson.annotations.SerializedName

/**
 * Field kind whose labels are asked for.
 */
enum class IdentityGetLabelsType(val value: String) {
    @SerializedName("phone")
    PHONE("phone"),
    @SerializedName("email")
    EMAIL("email"),
    @SerializedName("address")
    ADDRESS("address");
}
