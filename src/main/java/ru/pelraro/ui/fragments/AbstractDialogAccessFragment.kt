package ru.pelraro.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment

/**
 * An access fragment shown over the screen like a dialog: its layout from [getLayoutId] fades in
 * over [getAnimationDuration] milliseconds when its view is created.
 */
abstract class AbstractDialogAccessFragment : AbstractAccessFragment() {

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun getAnimationDuration(): Int = DEFAULT_ANIMATION_DURATION

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored fragment shows at once; only a fresh one fades in.
        if (savedInstanceState == null) {
            view.alpha = 0f
            view.animate().alpha(1f).setDuration(getAnimationDuration().toLong()).start()
        }
    }

    /**
     * The sheet behaviour of the nearest parent of the view that has one (the drawer the fragment
     * is shown in); null when there is none.
     */
    private fun findSheetBehavior(): BottomSheetBehavior<*>? {
        var current: View? = view
        while (current != null) {
            val behavior = (current.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
            if (behavior is BottomSheetBehavior<*>) {
                return behavior
            }
            current = current.parent as? View
        }
        return null
    }

    fun addBottomSheetCallback(func: BottomDrawerFragment.BottomSheetCallback.() -> Unit): BottomSheetBehavior.BottomSheetCallback {
        return BottomDrawerFragment.BottomSheetCallback().apply(func).also { findSheetBehavior()?.addBottomSheetCallback(it) }
    }

    fun removeBottomSheetCallback(callback: BottomSheetBehavior.BottomSheetCallback) {
        findSheetBehavior()?.removeBottomSheetCallback(callback)
    }

    fun expand() {
        findSheetBehavior()?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    companion object {
        private const val DEFAULT_ANIMATION_DURATION = 300
    }
}
