package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * State of the tabs of the games catalog.
 */
enum class AppsGetGamesCatalogTabsToggleState(val value: String) {
    @SerializedName("enabled")
    ENABLED("enabled"),
    @SerializedName("disabled")
    DISABLED("disabled");
}
