/*
 * Lists the catalog sort orders; each constant carries its API string both as value and as Gson
 * serialized name, so either form round-trips.
 */
package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Order of the apps catalog.
 */
enum class AppsGetCatalogSort(val value: String) {
    @SerializedName("popular_today")
    POPULAR_TODAY("popular_today"),
    @SerializedName("visitors")
    VISITORS("visitors"),
    @SerializedName("create_date")
    CREATE_DATE("create_date");
}
