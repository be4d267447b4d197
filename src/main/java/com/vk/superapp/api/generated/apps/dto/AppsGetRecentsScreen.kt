package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Screen that shows the recent apps.
 */
enum class AppsGetRecentsScreen(val value: String) {
    @SerializedName("catalog")
    CATALOG("catalog"),
    @SerializedName("games")
    GAMES("games");
}
