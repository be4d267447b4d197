package com.vk.superapp.api.dto.app

import org.json.JSONArray

/**
 * An image in several sizes.
 */
data class WebImage(val images: List<WebImageSize>) {

    /** The smallest size at least [width] wide, else the widest; an empty size when there is none. */
    fun getImageByWidth(width: Int): WebImageSize =
        images.filter { it.width >= width }.minByOrNull { it.width }
            ?: images.maxByOrNull { it.width }
            ?: WebImageSize("", 0, 0)

    companion object {
        fun parse(json: JSONArray?): WebImage =
            WebImage(json?.let { array -> (0 until array.length()).map { WebImageSize.parse(array.getJSONObject(it)) } }.orEmpty())
    }
}
