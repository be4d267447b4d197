/*
 * Shapes of the VKWebAppAddToHomeScreen answers, named for Gson: a success with its result flag
 * under "data", or an error.
 */
package com.vk.superapp.js.bridge.events

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * Answers of VKWebAppAddToHomeScreen.
 */
object AddToHomeScreen {
    data class Response(
        @SerializedName("data") val response: Data,
    ) {
        data class Data(@SerializedName("result") val added: Boolean)
    }

    /**
     * error_type defaults to client_error, the same type VkAppsErrors.Client.toJson writes.
     */
    data class Error(
        @SerializedName("error_type") val error_type: String = "client_error",
        @SerializedName("error_data") val error_data: JSONObject,
    )
}
