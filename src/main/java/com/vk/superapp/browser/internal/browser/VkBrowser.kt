package com.vk.superapp.browser.internal.browser

import com.google.gson.Gson
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.js.bridge.events.AddToHomeScreen
import com.vk.superapp.js.bridge.events.EventNames
import org.json.JSONObject

/**
 * The browser a mini app runs in, as its controllers use it: the state of its page and the
 * answers to the page's VK Bridge calls.
 */
class VkBrowser(bridge: JsVkBrowserCoreBridge) {

    private val state = State(Js(bridge))

    fun getState(): State = state

    /** Answers [event] with [data] (its "data" goes to the page as the result). */
    fun sendResponse(event: EventNames, data: Any) {
        val json = JSONObject(gson.toJson(data))
        state.js.getBridge().send("${event.method}Result", json.optJSONObject("data") ?: json)
    }

    /** Answers [event] with an error. */
    fun sendError(event: EventNames, error: AddToHomeScreen.Error) {
        state.js.getBridge().send(
            "${event.method}Failed",
            JSONObject().put("error_type", error.error_type).put("error_data", error.error_data),
        )
    }

    class State(val js: Js)

    class Js(private val bridge: JsVkBrowserCoreBridge) {
        fun getBridge(): JsVkBrowserCoreBridge = bridge
    }

    private companion object {
        val gson = Gson()
    }
}
