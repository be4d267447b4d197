package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of a catalog search: app ids.
 */
data class AppsMiniappsCatalogItemPayloadList(
    @SerializedName("count")
    val count: Int,
    @SerializedName("items")
    val items: List<Int>,
)
