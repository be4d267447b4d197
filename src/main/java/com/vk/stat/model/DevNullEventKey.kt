package com.vk.stat.model

/**
 * Names of the events of the dev-null stream.
 */
enum class DevNullEventKey(val eventName: String) {
    SUPERAPPKIT_INIT_TIME("superappkit_init_time"),
}
