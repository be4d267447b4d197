package com.vk.superapp.perf.time

/**
 * Gives the time trackers of the kit's measurements.
 */
object SuperAppKitPerformanceRouter {
    /** The tracker of the kit's initialization. */
    fun initTimeTracker(): SuperAppKitPerformanceChecker = SuperAppKitInitTime
}
