package com.vk.stat.utils

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Writes the event as {"type": type, "<type>": event, "platform": platform, "timestamp": ms}.
 */
abstract class BaseEventGenerator(private val platform: String) : EventGenerator {
    private val gson = Gson()

    override fun generate(type: String, event: Any): List<JsonObject> = listOf(JsonObject().apply {
        addProperty("type", type)
        add(type, gson.toJsonTree(event))
        addProperty("platform", platform)
        addProperty("timestamp", System.currentTimeMillis())
    })
}
