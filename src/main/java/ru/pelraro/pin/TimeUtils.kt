package ru.pelraro.pin

/**
 * Time arithmetic of the overflow lock.
 */
object TimeUtils {

    /**
     * Seconds left of [remainingSeconds] saved at [savedAt], at [now] (both elapsedRealtime
     * millis), never below zero. A clock that went back (a reboot) counts no time as passed.
     */
    @JvmStatic
    fun calculateRemaining(remainingSeconds: Long, savedAt: Long, now: Long): Long {
        val passedSeconds = if (now >= savedAt) (now - savedAt) / 1000 else 0L
        return (remainingSeconds - passedSeconds).coerceAtLeast(0L)
    }
}
