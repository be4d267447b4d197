package ru.pelraro.ui.fragments.settings.smartsort

/**
 * Smart sort (letters grouped into meta threads by kind) is on when the configuration offers it
 * and the user has not turned it off.
 */
interface SmartSortManager {

    fun isSmartSortEnabled(): Boolean

    fun setSmartSortEnabled(enabled: Boolean)
}
