package ru.pelraro.portal.kit.navigation.core

/**
 * Hands each navigation to all listeners added, in the order added.
 */
class CompositeNavigationListener<T> : NavigationListener<T> {

    private val listeners = ArrayList<NavigationListener<T>>()

    fun add(listener: NavigationListener<T>) {
        listeners.add(listener)
    }

    fun notifyNavigated(destination: T) = onNavigated(destination)

    override fun onNavigated(destination: T) {
        listeners.toList().forEach { it.onNavigated(destination) }
    }
}
