package com.vk.superapp.api.dto.app

import org.json.JSONObject

/**
 * The main page of the games catalog: the featured games of the banner, then the sections.
 */
data class GamesPage(
    val featured: List<WebApiApplication>,
    val sections: List<AppsSection>,
) {
    companion object {
        fun parse(json: JSONObject): GamesPage {
            val featured = json.optJSONArray("featured")
            val sections = json.optJSONArray("sections")
            return GamesPage(
                featured?.let { array -> (0 until array.length()).map { WebApiApplication.parse(array.getJSONObject(it)) } }.orEmpty(),
                sections?.let { array -> (0 until array.length()).map { AppsSection.parse(array.getJSONObject(it)) } }.orEmpty(),
            )
        }
    }
}
