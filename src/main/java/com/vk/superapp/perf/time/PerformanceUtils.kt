package com.vk.superapp.perf.time

import android.os.SystemClock

object PerformanceUtils {
    /** Milliseconds since boot, for measuring spans. */
    fun time(): Long = SystemClock.elapsedRealtime()
}
