package ru.pelraro.ui.fragments.settings.navigation

/**
 * The screen an action was started from, as analytics names it.
 */
enum class AnalyticsSource {
    SETTINGS
}
