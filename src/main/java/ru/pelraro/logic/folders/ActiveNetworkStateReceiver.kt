/*
 * Broadcast receiver that, on every broadcast it gets, reads whether the device has a connected
 * active network and passes that to each listener. Listeners may be added with an immediate report
 * of the current state and removed at any time.
 */
package ru.pelraro.logic.folders

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Tells its listeners whether the device has an active network each time connectivity changes.
 */
class ActiveNetworkStateReceiver(private val context: Context) : BroadcastReceiver() {

    /**
     * Kept in the order they are added. A listener added twice is in the list twice and is told
     * twice. Each removal takes out one entry.
     */
    private val listeners = mutableListOf<NetworkStateListener>()

    /**
     * With notifyNow the listener learns the current state at once.
     */
    fun addListener(listener: NetworkStateListener, notifyNow: Boolean) {
        listeners.add(listener)
        if (notifyNow) {
            listener.onNetworkStateChanged(isConnected())
        }
    }

    fun removeListener(listener: NetworkStateListener) {
        listeners.remove(listener)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val connected = isConnected()
        // Notifies over a copy, so a listener can remove itself or add another while being told
        // without breaking the loop. The intent itself is not read.
        listeners.toList().forEach { it.onNetworkStateChanged(connected) }
    }

    @Suppress("DEPRECATION")
    private fun isConnected(): Boolean {
        // If there is no connectivity service or no active network, the device counts as not
        // connected.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }

    fun interface NetworkStateListener {
        fun onNetworkStateChanged(isConnected: Boolean)
    }
}
