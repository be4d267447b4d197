package com.vk.stat.utils

import com.google.gson.JsonObject

/**
 * Delivers generated events (to statEvents.* of the API).
 */
interface EventSender {
    fun send(events: List<JsonObject>)
}
