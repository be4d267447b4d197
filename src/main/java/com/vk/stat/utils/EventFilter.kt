package com.vk.stat.utils

/**
 * Decides whether an event of the given type is sent at all.
 */
interface EventFilter {
    fun accept(type: String): Boolean
}
