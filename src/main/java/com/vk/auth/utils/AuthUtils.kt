/*
 * Main-thread helpers: one shared Handler for posting delayed work, the device language and
 * opening the keyboard.
 */
package com.vk.auth.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.vk.core.util.LangUtils

object AuthUtils {

    /**
     * Bound to the main Looper, so posted actions run on the main thread whichever thread posts
     * them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getDeviceLang(): String = LangUtils.getDeviceLang()

    fun runOnMainThread(action: () -> Unit, delayMs: Long = 0L) {
        // A delay of 0 still queues the action; it never runs inside this call, even on the main
        // thread.
        mainHandler.postDelayed(action, delayMs)
    }

    /** Focuses [view] and opens the keyboard for it once it is attached. */
    fun showKeyboard(view: View) {
        view.post {
            view.requestFocus()
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
