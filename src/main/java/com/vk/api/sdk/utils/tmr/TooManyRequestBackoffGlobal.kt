package com.vk.api.sdk.utils.tmr

import java.util.concurrent.ConcurrentHashMap

/**
 * Remembers, per key (the API method), until when requests must wait after a "too many requests"
 * answer. One instance for the whole process.
 */
object TooManyRequestBackoffGlobal {
    private val waitUntil = ConcurrentHashMap<String, Long>()

    fun shouldWait(key: String): Boolean = (waitUntil[key] ?: 0L) > System.currentTimeMillis()

    fun waitFor(key: String, millis: Long) {
        waitUntil[key] = System.currentTimeMillis() + millis
    }

    fun reset(key: String) {
        waitUntil.remove(key)
    }
}
