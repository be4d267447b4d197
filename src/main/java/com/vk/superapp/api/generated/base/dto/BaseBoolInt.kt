package com.vk.superapp.api.generated.base.dto

import com.google.gson.annotations.SerializedName

/**
 * A boolean the API sends as 0 or 1.
 */
enum class BaseBoolInt(val value: Int) {
    @SerializedName("0")
    NO(0),
    @SerializedName("1")
    YES(1);
}
