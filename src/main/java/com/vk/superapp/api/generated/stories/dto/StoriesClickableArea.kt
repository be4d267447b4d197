/*
 * Holds one x and y integer pair, read by Gson from JSON fields.
 */
package com.vk.superapp.api.generated.stories.dto

import com.google.gson.annotations.SerializedName

data class StoriesClickableArea(
    @SerializedName("x")
    val x: Int,
    @SerializedName("y")
    val y: Int,
)
