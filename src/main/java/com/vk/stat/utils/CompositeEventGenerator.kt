package com.vk.stat.utils

import com.google.gson.JsonObject

/**
 * Runs each generator in turn and joins what they give.
 */
class CompositeEventGenerator(private vararg val generators: EventGenerator) : EventGenerator {
    override fun generate(type: String, event: Any): List<JsonObject> = generators.flatMap { it.generate(type, event) }
}
