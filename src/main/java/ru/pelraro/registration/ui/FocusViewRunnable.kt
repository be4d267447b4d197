package ru.pelraro.registration.ui

import android.view.View

/**
 * Moves the focus to [view] when run (posted, so it happens after the current layout pass).
 */
class FocusViewRunnable(private val view: View) : Runnable {

    override fun run() {
        view.requestFocus()
    }
}
