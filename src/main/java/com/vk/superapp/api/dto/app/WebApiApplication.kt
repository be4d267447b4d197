package com.vk.superapp.api.dto.app

import org.json.JSONObject

/**
 * A VK mini app or game as the catalog and the launcher know it.
 */
data class WebApiApplication(
    val id: Long,
    val title: String,
    val icon: WebImage,
    /** The address the app is opened at. */
    val webViewUrl: String?,
    val description: String? = null,
    /** The user has installed (started) the game. */
    val installed: Boolean = false,
    /** The user recommends the app. */
    val isRecommended: Boolean = false,
) {
    /** Url of the icon size that fits [width] pixels. */
    fun getImageUrlByWidth(width: Int): String = icon.getImageByWidth(width).url

    companion object {
        /** Reads an app object of the API ("id", "title", "icon" sizes, "webview_url", "description", "is_installed", "is_recommended"). */
        fun parse(json: JSONObject): WebApiApplication = WebApiApplication(
            id = json.optLong("id"),
            title = json.optString("title"),
            icon = WebImage.parse(json.optJSONArray("icon")),
            webViewUrl = json.optString("webview_url").ifEmpty { null },
            description = json.optString("description").ifEmpty { null },
            installed = json.optBoolean("is_installed"),
            isRecommended = json.optBoolean("is_recommended"),
        )
    }
}
