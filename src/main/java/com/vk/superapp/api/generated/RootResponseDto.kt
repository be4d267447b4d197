package com.vk.superapp.api.generated

import com.google.gson.annotations.SerializedName

/**
 * The envelope of every API answer: the payload sits under "response".
 */
data class RootResponseDto<T>(
    @SerializedName("response")
    val response: T,
)
