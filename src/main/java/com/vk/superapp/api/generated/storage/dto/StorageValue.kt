/*
 * Holds one key and its string value, filled by Gson from JSON.
 */
package com.vk.superapp.api.generated.storage.dto

import com.google.gson.annotations.SerializedName

data class StorageValue(
    @SerializedName("key")
    val key: String,
    @SerializedName("value")
    val value: String,
)
