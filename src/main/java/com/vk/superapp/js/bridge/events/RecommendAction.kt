/*
 * Shape of the VKWebAppRecommend success answer for Gson: the result flag nested under "data".
 */
package com.vk.superapp.js.bridge.events

import com.google.gson.annotations.SerializedName

/**
 * Answers of VKWebAppRecommend.
 */
object RecommendAction {
    data class Response(
        @SerializedName("data") val data: Data,
    ) {
        data class Data(@SerializedName("result") val result: Boolean)
    }
}
