/*
 * Turns JSON owner objects into WebOwner values, each parser reading an id and a name and building
 * avatars through createImage. parseGroup negates the id, parseProfile joins first and last names,
 * and parse and fromCompactJsonObject take both as given. copy overwrites an existing owner in
 * place.
 */
package com.vk.superapp.api.dto.article

import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.app.WebImageSize
import org.json.JSONObject

open class WebOwner(open var uid: Long = 0, open var name: String? = null, open var webImage: WebImage? = null) {

    /**
     * A null owner, or one with a null name, yields "DELETED"; a null owner also resets uid to 0
     * and webImage to null.
     */
    fun copy(owner: WebOwner?) {
        uid = owner?.uid ?: 0
        name = owner?.name ?: "DELETED"
        webImage = owner?.webImage
    }

    companion object {

        private fun createImage(json: JSONObject): WebImage {
            // Always exactly three square sizes, 50, 100 and 200; a missing photo field keeps its
            // size with an empty URL.
            val webImageSizes = ArrayList<WebImageSize>().apply {
                add(createImageSize(json, 50))
                add(createImageSize(json, 100))
                add(createImageSize(json, 200))
            }
            return WebImage(webImageSizes)
        }

        // Square image of the given size, read from the "photo_<size>" field
        private fun createImageSize(json: JSONObject, size: Int): WebImageSize {
            return WebImageSize(json.optString("photo_$size", ""), size, size)
        }

        fun fromCompactJsonObject(json: JSONObject): WebOwner {
            return WebOwner().apply {
                uid = json.optLong("id")
                name = json.optString("name")
                webImage = createImage(json)
            }
        }

        fun parse(json: JSONObject): WebOwner = WebOwner(json.optLong("id"), json.optString("name"), createImage(json))

        // Group owners are identified by negative ids
        fun parseGroup(json: JSONObject): WebOwner = WebOwner().apply {
            // An "id" of 42 becomes uid -42.
            uid = -json.optLong("id")
            name = json.optString("name")
            webImage = createImage(json)
        }

        fun parseProfile(json: JSONObject): WebOwner = WebOwner().apply {
            uid = json.optLong("id")
            // Missing keys read as empty strings, so first name "A" without a last name gives "A
            // ", and neither gives a single space.
            name = (json.optString("first_name") ?: "") + " " + (json.optString("last_name") ?: "")
            webImage = createImage(json)
        }
    }
}
