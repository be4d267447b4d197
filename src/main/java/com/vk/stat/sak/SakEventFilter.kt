package com.vk.stat.sak

import com.vk.stat.utils.EventFilter

/**
 * The SAK stream takes its own events (type_sak_*), registration and dev-null ones.
 */
class SakEventFilter : EventFilter {
    override fun accept(type: String): Boolean =
        type.startsWith("type_sak_") || type == "type_registration_item" || type == "type_dev_null"
}
