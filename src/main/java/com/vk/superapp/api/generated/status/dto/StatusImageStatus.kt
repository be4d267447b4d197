/*
 * Gson-mapped status entry that pairs an id and a name with the BaseImage list from the JSON
 * images field.
 */
package com.vk.superapp.api.generated.status.dto

import com.google.gson.annotations.SerializedName
import com.vk.superapp.api.generated.base.dto.BaseImage

data class StatusImageStatus(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("images")
    val images: List<BaseImage>
)
