package com.vk.superapp.api.generated.base.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of a create method: the new id.
 */
data class BaseCreateResponse(
    @SerializedName("id")
    val id: Int,
)
