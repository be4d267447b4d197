/*
 * Loads from the server which of the named anonymous toggles are on, waiting on the calling thread
 * for the answer.
 */
package com.vk.superapp.toggles

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

/**
 * Asks the server which of the anonymous toggles are on (API method apps.getAnonymousToggles).
 */
class AnonymousFeatureMangerUpdateSource {
    /**
     * blockingFirst holds the caller until the first result; AnonymousFeatureManagerUtils calls
     * this on its own executor.
     */
    fun load(names: List<String>): List<String> = object : WebApiRequest<List<String>>("apps.getAnonymousToggles") {
        init {
            param("toggles", names.joinToString(","))
        }

        override fun parse(responseJson: JSONObject): List<String> {
            // A missing items array gives an empty list; each item with enabled true adds its id,
            // e.g. [{id:a,enabled:true},{id:b}] gives [a].
            val items = responseJson.getJSONObject("response").optJSONArray("items") ?: return emptyList()
            return (0 until items.length()).mapNotNull { i ->
                items.getJSONObject(i).takeIf { it.optBoolean("enabled") }?.optString("id")
            }
        }
    }.toObservable().blockingFirst()
}
