/*
 * Implements the miniapp component by returning the two providers it was constructed with,
 * unchanged, so callers must supply both at creation.
 */
package ru.pelraro.miniapp

import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.timespent.tracker.TimeSpentSessionTracker

class MiniappModule(
    analytics: AppProvider<MiniappAnalytics>,
    timeSpentSessionTracker: AppProvider<TimeSpentSessionTracker>,
) : MiniappComponent {
    override val analytics: AppProvider<MiniappAnalytics> = analytics

    override val timeSpentTracker: AppProvider<TimeSpentSessionTracker> = timeSpentSessionTracker
}
