package com.vk.superapp.browser.utils

import android.os.SystemClock

/**
 * Counts the time between start and pause, summed over all runs until stop.
 */
class Stopwatch {
    private var startedAt = 0L
    private var elapsed = 0L

    fun start() {
        if (startedAt == 0L) startedAt = SystemClock.elapsedRealtime()
    }

    fun pause() {
        if (startedAt != 0L) {
            elapsed += SystemClock.elapsedRealtime() - startedAt
            startedAt = 0L
        }
    }

    fun stop() {
        startedAt = 0L
        elapsed = 0L
    }

    /** Milliseconds counted so far, the running part included. */
    fun getElapsedTime(): Long = elapsed + if (startedAt != 0L) SystemClock.elapsedRealtime() - startedAt else 0L
}
