package ru.pelraro.ui.fragments.settings.smartsort

/**
 * The user's smart sort switch.
 */
interface SmartSortLocalStorage {

    fun isEnabled(): Boolean

    fun setEnabled(enabled: Boolean)
}
