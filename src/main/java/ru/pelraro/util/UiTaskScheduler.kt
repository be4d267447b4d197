package ru.pelraro.util

import android.os.Handler
import android.os.Looper

/**
 * Runs tasks on the main thread after a delay; a task can be cancelled until it runs. Registered
 * in the Locator.
 */
class UiTaskScheduler {

    private val handler = Handler(Looper.getMainLooper())

    inner class CancellationToken internal constructor(private val runnable: Runnable) {

        private var cancelled = false

        fun cancel() {
            cancelled = true
            handler.removeCallbacks(runnable)
        }

        fun isCancelled(): Boolean = cancelled
    }

    fun schedule(delayMillis: Long, task: () -> Unit): CancellationToken {
        val runnable = Runnable { task() }
        handler.postDelayed(runnable, delayMillis)
        return CancellationToken(runnable)
    }
}
