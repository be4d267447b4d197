package com.vk.stat.model.builders.base

import com.vk.stat.Stat
import com.vk.stat.scheme.SchemeStat

/**
 * Builds a dev-null event and hands it to [Stat].
 */
class DevNullEventBuilder {
    private var event: SchemeStat.TypeDevNullItem? = null

    fun event(event: SchemeStat.TypeDevNullItem) = apply { this.event = event }

    /** Sends the event set with [event]; without one nothing is sent. */
    fun buildAndSend() {
        event?.let { Stat.send("type_dev_null", it) }
    }
}
