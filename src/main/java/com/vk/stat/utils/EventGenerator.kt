package com.vk.stat.utils

import com.google.gson.JsonObject

/**
 * Turns an event into the JSON objects its platforms send.
 */
interface EventGenerator {
    fun generate(type: String, event: Any): List<JsonObject>
}
