/*
 * Lists the search targets; value and Gson serialized name hold the same string for each.
 */
package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * What the search looks in.
 */
enum class AppsSearchFilters(val value: String) {
    @SerializedName("apps")
    APPS("apps"),
    @SerializedName("games")
    GAMES("games");
}
