package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * The games catalog: its sections.
 */
data class AppsGamesCatalog(
    @SerializedName("sections")
    val sections: List<AppsVkAppsSection>,
)
