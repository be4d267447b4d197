package com.vk.superapp.core.ui

import android.app.Dialog
import android.os.Handler
import android.os.Looper

/**
 * Shows [dialog] only when the work takes longer than [delayMs], so quick work does not flash it.
 */
class VkDelayedProgressDialog(private val dialog: Dialog, private val delayMs: Long = 300L) {
    private val handler = Handler(Looper.getMainLooper())
    private val showRunnable = Runnable { dialog.show() }

    fun show() {
        handler.postDelayed(showRunnable, delayMs)
    }

    fun dismissNow() {
        handler.removeCallbacks(showRunnable)
        if (dialog.isShowing) dialog.dismiss()
    }
}
