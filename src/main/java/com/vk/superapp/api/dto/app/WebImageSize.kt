package com.vk.superapp.api.dto.app

import org.json.JSONObject

/**
 * One size of an image: its url and pixel size.
 */
data class WebImageSize(val url: String, val width: Int, val height: Int) {
    companion object {
        fun parse(json: JSONObject): WebImageSize =
            WebImageSize(json.optString("url"), json.optInt("width"), json.optInt("height"))
    }
}
