package ru.pelraro.portal.kit.navigation.core

/**
 * Told of each screen navigated to.
 */
interface NavigationListener<T> {
    fun onNavigated(destination: T)
}
