package ru.pelraro.ui.fragments.adapter.ad.utils

import android.os.Handler
import android.os.Looper
import androidx.annotation.AnyThread
import java.util.WeakHashMap

/**
 * Runs registered callbacks on the main looper every intervalMillis for as long as at least one is
 * registered. Callbacks are weak keys, so one that is no longer referenced elsewhere drops out
 * without being unregistered.
 */
class Repeater private constructor(private val intervalMillis: Int) {

    private val tick: Runnable = Runnable { dispatchCallbacks() }
    private val callbacks: MutableMap<Runnable, Boolean> = WeakHashMap()

    private fun scheduleTick() {
        handler.postDelayed(tick, intervalMillis.toLong())
    }

    private fun dispatchCallbacks() {
        synchronized(this) {
            // The copy lets a callback register or unregister while the loop runs, since the lock
            // is reentrant on the same thread.
            for (runnable in HashSet(callbacks.keys)) { // Iterates over a copy of the registered callbacks
                runnable.run()
            }

            // If there is at least one callback, the next run needs to be scheduled, otherwise the repeater is just idle.
            if (callbacks.keys.size > 0) {
                scheduleTick()
            }
        }
    }

    /**
     * Adds the callback to be ticked with the specified interval
     *
     * @param callback to add
     */
    @AnyThread
    fun register(callback: Runnable) {
        synchronized(this) {
            val oldSize = callbacks.size
            // When callback is already added then we don't need the initial kick to schedule tick
            val replaced: Boolean? = callbacks.put(callback, true)
            // put returns null only for a key that was not present, so re-registering never
            // schedules a second tick.
            if (replaced == null) { // New item is added into the map so process it
                if (oldSize == 0) {
                    // When the first callback is added to the map the chain of ticks needs to be initialized.
                    // For instance when the handler is removed from the chain to be idle and new callback is added then we
                    // need to kick the chain in order to set the first tick to this first registered callback.
                    scheduleTick()
                }
            }
        }
    }

    /**
     * Removes the callback and stops firing it.
     *
     * Note. If the item is unregistered but currently being processed it could be fired one more time.
     *
     * @param callback to remove
     */
    @AnyThread
    fun unregister(callback: Runnable) {
        synchronized(this) {
            callbacks.remove(callback)
            if (callbacks.size == 0) { // No items in the map, no need to continue to tick
                // Removing the pending tick idles the chain; the next register into an empty map
                // restarts it.
                handler.removeCallbacks(tick)
            }
        }
    }

    companion object {
        /**
         * The shared instance ticks every 1000 ms. All repeaters share one handler, but each posts
         * its own tick, so removeCallbacks affects only this repeater.
         */
        private val instance: Repeater =
            Repeater(1000)

        private val handler: Handler = Handler(Looper.getMainLooper())

        fun getInstance(): Repeater {
            return instance
        }

        /**
         * Gives a separate repeater with its own callback set and interval.
         */
        fun create(milliseconds: Int): Repeater {
            return Repeater(milliseconds)
        }
    }
}
