package ru.pelraro.util

import android.os.Handler
import android.os.Looper

/**
 * Runs only the last of the actions given within the delay, on the looper's thread.
 */
class Debouncer(looper: Looper) {

    private val handler = Handler(looper)
    private var pending: Runnable? = null

    fun debounce(delayMillis: Long, action: () -> Unit) {
        pending?.let { handler.removeCallbacks(it) }
        val runnable = Runnable {
            pending = null
            action()
        }
        pending = runnable
        handler.postDelayed(runnable, delayMillis)
    }
}
