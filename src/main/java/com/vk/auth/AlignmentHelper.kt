/*
 * Tracks one keyboard observer per parent view group and, when KeyboardController reports the
 * keyboard opening or closing, animates the parent while running the caller's matching layout
 * callback. Each create call should be paired with a destroy call for the same parent.
 */
package com.vk.auth

import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.vk.auth.utils.KeyboardController

object AlignmentHelper {

    /**
     * A second create call for the same parent overwrites its entry, so a later destroy
     * unregisters only the newer observer.
     */
    private val observers = mutableMapOf<ViewGroup, KeyboardObserver>()
    class KeyboardObserver(
        private val parent: ViewGroup,
        val withKeyboardConfig: (Int) -> Unit,
        val withoutKeyboardConfig: () -> Unit
    ) : KeyboardController.Observer {

        override fun onKeyboardOpened(keyboardHeight: Int) {
            val transition = TransitionSet().apply {
                addTransition(Fade())
                addTransition(ChangeBounds())
                interpolator = DecelerateInterpolator()
                duration = 300
            }
            // The transition begins before the callback changes the layout, so that it records the
            // layout's start and end states.
            TransitionManager.beginDelayedTransition(parent, transition)
            withKeyboardConfig(keyboardHeight)
            parent.requestLayout()
        }

        override fun onKeyboardClosed() {
            TransitionManager.beginDelayedTransition(parent)
            withoutKeyboardConfig()
            parent.requestLayout()
        }
    }

    /**
     * Reapplies the config for the current keyboard state without a transition, and does nothing
     * for a parent that isn't registered.
     */
    fun onViewWithKeyboardConfigChanged(parent: ViewGroup) {
        if (KeyboardController.isKeyboardOpened()) {
            observers[parent]?.withKeyboardConfig?.invoke(KeyboardController.getKeyboardHeight())
        } else {
            observers[parent]?.withoutKeyboardConfig?.invoke()
        }
    }

    fun onViewWithKeyboardCreated(
        parent: ViewGroup,
        withKeyboardConfig: (Int) -> Unit,
        withoutKeyboardConfig: () -> Unit
    ) {
        val observer = KeyboardObserver(parent, withKeyboardConfig, withoutKeyboardConfig)
        observers[parent] = observer
        KeyboardController.addObserver(observer)
    }

    fun onViewWithKeyboardDestroyed(parent: ViewGroup) {
        // Unregisters the observer before its map entry is dropped, because that entry is the only
        // reference to it here.
        observers[parent]?.let(KeyboardController::removeObserver)
        observers.remove(parent)
    }

}
