package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * The mini apps catalog: its sections.
 */
data class AppsMiniappsCatalog(
    @SerializedName("sections")
    val sections: List<AppsVkAppsSection>,
)
