package com.vk.superapp.api.generated.base.dto

import com.google.gson.annotations.SerializedName

/**
 * The answer of methods that only report success: the API sends 1.
 */
enum class BaseOkResponse(val value: Int) {
    @SerializedName("1")
    OK(1);
}
