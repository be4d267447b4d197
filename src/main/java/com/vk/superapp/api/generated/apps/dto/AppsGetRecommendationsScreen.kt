/*
 * Lists the recommendation screens; value and Gson serialized name hold the same string for each.
 */
package com.vk.superapp.api.generated.apps.dto

import com.google.gson.annotations.SerializedName

/**
 * Screen that shows the recommendations.
 */
enum class AppsGetRecommendationsScreen(val value: String) {
    @SerializedName("catalog")
    CATALOG("catalog"),
    @SerializedName("games")
    GAMES("games");
}
