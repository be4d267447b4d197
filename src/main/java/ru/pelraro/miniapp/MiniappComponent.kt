/*
 * Dependency component exposing providers for the miniapp time-spent session tracker and miniapp
 * analytics.
 */
package ru.pelraro.miniapp

import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Component
import ru.pelraro.timespent.tracker.TimeSpentSessionTracker

interface MiniappComponent : Component {
    val timeSpentTracker: AppProvider<TimeSpentSessionTracker>
    val analytics: AppProvider<MiniappAnalytics>
}
