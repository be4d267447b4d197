package ru.pelraro.timespent.timer

/**
 * Measures one stretch of time.
 */
interface TimeSpentTimer {

    fun start()

    /**
     * The milliseconds since start; 0 when not started.
     */
    fun stop(): Long
}
