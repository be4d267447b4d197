package com.vk.superapp.api.dto.article

import org.json.JSONObject

/**
 * A VK article: its address, title, author and whether it is for donors only.
 */
data class WebArticle(
    val id: Int,
    val ownerId: Long,
    val title: String,
    val url: String,
    val owner: WebOwner?,
    val donut: WebArticleDonut?,
) {
    companion object {
        fun parse(json: JSONObject): WebArticle = WebArticle(
            json.optInt("id"),
            json.optLong("owner_id"),
            json.optString("title"),
            json.optString("url"),
            json.optJSONObject("owner")?.let { WebOwner.parse(it) },
            json.optJSONObject("donut")?.let { WebArticleDonut(it.optBoolean("is_donut"), null) },
        )
    }
}
