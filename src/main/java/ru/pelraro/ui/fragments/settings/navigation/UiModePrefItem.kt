package ru.pelraro.ui.fragments.settings.navigation

import androidx.appcompat.app.AppCompatDelegate

/**
 * The look the user chose for the app, with the night mode each one gives.
 */
enum class UiModePrefItem(val nightMode: Int) {
    LIGHT_MODE(AppCompatDelegate.MODE_NIGHT_NO),
    DARK_MODE(AppCompatDelegate.MODE_NIGHT_YES),
    SYSTEM_MODE(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM),
    BATTERY_SAVING(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
}
