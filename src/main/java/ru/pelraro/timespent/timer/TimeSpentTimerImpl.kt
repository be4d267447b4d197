package ru.pelraro.timespent.timer

import android.os.SystemClock

/**
 * Measures on the elapsed realtime clock, which keeps counting in deep sleep.
 */
class TimeSpentTimerImpl : TimeSpentTimer {

    private var startedAt = -1L

    override fun start() {
        startedAt = SystemClock.elapsedRealtime()
    }

    override fun stop(): Long {
        if (startedAt < 0) return 0L
        val elapsed = SystemClock.elapsedRealtime() - startedAt
        startedAt = -1L
        return elapsed
    }
}
