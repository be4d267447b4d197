/*
 * Lists the catalog filter values; Gson reads and writes each constant by its lowercase name, as
 * value holds.
 */
package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Filter of the apps catalog.
 */
enum class AppsGetCatalogFilter(val value: String) {
    @SerializedName("installed")
    INSTALLED("installed"),
    @SerializedName("featured")
    FEATURED("featured");
}
