package com.vk.superapp.api.dto.app

import org.json.JSONObject

/**
 * The app a link leads to and the address to open it at.
 */
data class ResolvingResult(val app: WebApiApplication, val embeddedUrl: EmbeddedUrl) {

    data class EmbeddedUrl(val viewUrl: String)

    companion object {
        /** Reads {"app": {...}, "embedded_url": {"view_url": ...}}. */
        fun parse(json: JSONObject): ResolvingResult {
            val app = WebApiApplication.parse(json.getJSONObject("app"))
            val viewUrl = json.optJSONObject("embedded_url")?.optString("view_url").orEmpty()
            return ResolvingResult(app, EmbeddedUrl(viewUrl.ifEmpty { app.webViewUrl.orEmpty() }))
        }
    }
}
