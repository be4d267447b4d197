package com.vk.superapp.api.dto.app

import org.json.JSONObject

/**
 * A section of the games catalog: its apps and how many it holds in all ([count]).
 */
data class AppsSection(
    val id: String,
    val title: String?,
    val items: List<WebApiApplication>,
    val count: Int,
) {
    companion object {
        fun parse(json: JSONObject): AppsSection {
            val items = json.optJSONArray("items")
            val apps = items?.let { array -> (0 until array.length()).map { WebApiApplication.parse(array.getJSONObject(it)) } }.orEmpty()
            return AppsSection(json.optString("id"), json.optString("title").ifEmpty { null }, apps, json.optInt("count", apps.size))
        }
    }
}
