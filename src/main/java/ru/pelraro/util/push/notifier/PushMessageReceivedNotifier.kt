package ru.pelraro.util.push.notifier

import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells its listeners each push message received, as the bundle of its data.
 */
class PushMessageReceivedNotifier {

    fun interface Listener {
        fun onPushMessageReceived(data: Bundle)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun notifyMessageReceived(data: Bundle) {
        listeners.forEach { it.onPushMessageReceived(data) }
    }
}
