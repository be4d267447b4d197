package com.vk.stat.utils

/**
 * Accepts an event that any of its filters accepts.
 */
class CompositeEventFilter(private vararg val filters: EventFilter) : EventFilter {
    override fun accept(type: String): Boolean = filters.any { it.accept(type) }
}
