package ru.pelraro.settings.screen

/**
 * Shows the items of a settings screen; each call gives the whole list.
 */
interface SettingsView<V> {
    fun showItems(items: List<V>)
}
