package ru.pelraro.timespent.tracker

import ru.pelraro.timespent.storage.TimeSpentTrackerStorage
import ru.pelraro.timespent.timer.TimeSpentTimer

/**
 * Adds the time of each session to the stored time of one page.
 */
class PageTimeSpentSessionTracker(
    private val storage: TimeSpentTrackerStorage,
    private val timer: TimeSpentTimer,
    private val page: String
) : TimeSpentSessionTracker {

    override fun startSession() {
        timer.start()
    }

    override fun stopSession() {
        storage.addTimeSpent(page, timer.stop())
    }
}
