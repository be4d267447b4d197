package ru.pelraro.timespent.tracker

/**
 * Tracks the time the user spends on a screen: a session lasts from start to stop.
 */
interface TimeSpentSessionTracker {

    fun startSession()

    fun stopSession()
}
