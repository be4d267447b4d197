package ru.pelraro.ui.fragments.mailbox

import android.view.View

/**
 * Moves the reply menu together with the toolbar: it slides out when the toolbar hides and back
 * when it shows.
 */
class ReplyMenuAnimationAction(private val menuView: View) {

    fun onToolbarShown() {
        menuView.animate().translationY(0f).start()
    }

    fun onToolbarHidden() {
        menuView.animate().translationY(menuView.height.toFloat()).start()
    }
}
