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
) {
    /** Url of the icon size that fits [width] pixels. */
    fun getImageUrlByWidth(width: Int): String = icon.getImageByWidth(width).url

    companion object {
        /** Reads an app object of the API ("id", "title", "icon" sizes, "webview_url", "description"). */
        fun parse(json: JSONObject): WebApiApplication = WebApiApplication(
            id = json.optLong("id"),
            title = json.optString("title"),
            icon = WebImage.parse(json.optJSONArray("icon")),
            webViewUrl = json.optString("webview_url").ifEmpty { null },
            description = json.optString("description").ifEmpty { null },
        )
    }
}
