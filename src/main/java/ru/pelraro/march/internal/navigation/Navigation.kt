package ru.pelraro.march.internal.navigation

/**
 * One move to another screen, made when navigate is called.
 */
interface Navigation {

    fun navigate()
}
