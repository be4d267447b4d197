/*
 * Keeps a list of token listeners and calls each one, in the order added, with every token passed
 * to notifyTokenRefreshed.
 */
package ru.pelraro.util.push.notifier

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells its listeners each push token the transport gets.
 */
class PushTokenRefreshedNotifier {

    fun interface Listener {
        fun onTokenRefreshed(token: String)
    }

    /**
     * Copy-on-write, so adding a listener during notification does not break the loop.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun notifyTokenRefreshed(token: String) {
        listeners.forEach { it.onTokenRefreshed(token) }
    }
}
