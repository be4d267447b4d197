package com.vk.core.snackbar

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

/**
 * A view shown over the bottom of a window for a while, then removed.
 */
class VkSnackbar private constructor(
    private val contentView: View,
    private val showDuration: Long,
    private val margin: Int
) {
    private val handler = Handler(Looper.getMainLooper())
    private val hideRunnable = Runnable { hide() }

    /** Adds the view to the window's content and schedules [hide]. */
    fun showInWindow(window: Window): VkSnackbar {
        val parent = window.decorView.findViewById<ViewGroup>(android.R.id.content) ?: return this
        (contentView.parent as? ViewGroup)?.removeView(contentView)
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        ).apply { setMargins(margin, margin, margin, margin) }
        parent.addView(contentView, lp)
        handler.postDelayed(hideRunnable, showDuration)
        return this
    }

    fun hide() {
        handler.removeCallbacks(hideRunnable)
        (contentView.parent as? ViewGroup)?.removeView(contentView)
    }

    class Builder(private val activity: Activity) {
        private var contentView: View? = null
        private var showDuration: Long = 4000L
        private var margin: Int = 0

        fun setContentView(view: View?) = apply { contentView = view }

        fun setShowDuration(durationMs: Long) = apply { showDuration = durationMs }

        fun setMargin(margin: Int) = apply { this.margin = margin }

        fun create(): VkSnackbar = VkSnackbar(contentView ?: View(activity), showDuration, margin)
    }
}
