package ru.pelraro.util.shared_prefs

/**
 * Gives the view model interactors the application's preferences.
 */
interface SharedPreferencesProvider
