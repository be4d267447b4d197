package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * A section of the catalog.
 */
data class AppsVkAppsSection(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String?,
)
