package ru.pelraro.ui.fragments.mailbox

import android.view.View
import ru.pelraro.uikit.animation.ToolBarAnimator

/**
 * Moves the reply menu together with the toolbar: it slides out when the toolbar hides and back
 * when it shows.
 */
class ReplyMenuAnimationAction(private val menuView: View) : ToolBarAnimator.Action {

    /**
     * The toolbar goes up by as much as the menu goes down.
     */
    override fun onTranslationChanged(translationY: Float, animate: Boolean) {
        if (animate) {
            menuView.animate().translationY(-translationY).start()
        } else {
            menuView.translationY = -translationY
        }
    }
}
