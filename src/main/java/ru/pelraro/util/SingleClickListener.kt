package ru.pelraro.util

import android.os.SystemClock
import android.view.View

/**
 * Takes one click of a quick series: clicks within a short interval after the last taken one are
 * dropped.
 */
abstract class SingleClickListener(private val intervalMillis: Long = 500L) : View.OnClickListener {

    private var lastClickTime = 0L

    abstract fun onSingleClick(view: View?)

    final override fun onClick(view: View?) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < intervalMillis) return
        lastClickTime = now
        onSingleClick(view)
    }
}
