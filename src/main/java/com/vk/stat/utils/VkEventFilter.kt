package com.vk.stat.utils

/**
 * The VK stream takes every event but those of SAK sessions, which only SAK reports.
 */
class VkEventFilter : EventFilter {
    override fun accept(type: String): Boolean = !type.startsWith("type_sak_")
}
