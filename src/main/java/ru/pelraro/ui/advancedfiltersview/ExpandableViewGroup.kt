/*
 * Shows or hides its vertical content by animating its layout height between zero and the measured
 * content height, and reports the progress to a listener. The expanded flag changes when an
 * animation starts, so isExpanded reports the target state while animating. Saved state stores
 * that flag, and restoring an expanded group jumps straight to the end without animating.
 */
package ru.pelraro.ui.advancedfiltersview

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A vertical group that expands to its full height and collapses to none, animated; the listener
 * follows the progress (0 collapsed, 1 expanded). The expanded state survives recreation.
 */
open class ExpandableViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface ExpandableViewListener {
        fun rotateAdvancedButton(position: Float)
    }

    private var listener: ExpandableViewListener? = null
    private var expanded = false
    private var animator: ValueAnimator? = null

    init {
        orientation = VERTICAL
        // Starts collapsed and hidden, so restoring only has to handle the expanded case.
        visibility = View.GONE
    }

    fun setExpandableViewListener(listener: ExpandableViewListener?) {
        this.listener = listener
    }

    fun isExpanded(): Boolean = expanded

    fun expand() = animateTo(true)

    fun collapse() = animateTo(false)

    fun expandImmediately() {
        animator?.cancel()
        expanded = true
        visibility = View.VISIBLE
        // layoutParams is assigned again so the new height is applied; it is null before the view
        // has a parent.
        layoutParams?.let { it.height = LayoutParams.WRAP_CONTENT; layoutParams = it }
        listener?.rotateAdvancedButton(1f)
    }

    private fun animateTo(expand: Boolean) {
        // A repeated call in the same direction does nothing, so no animation restarts.
        if (expanded == expand) {
            return
        }
        expanded = expand
        animator?.cancel()
        // Measures the content at the parent's width with unbounded height, giving the full height
        // even while the group is gone or at zero height. Without a parent, its own width is used.
        measure(MeasureSpec.makeMeasureSpec((parent as? View)?.width ?: width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val fullHeight = measuredHeight
        visibility = View.VISIBLE
        animator = ValueAnimator.ofFloat(if (expand) 0f else 1f, if (expand) 1f else 0f).apply {
            duration = DURATION_MS
            addUpdateListener {
                val progress = it.animatedValue as Float
                // The height follows the progress; for example, a full height of 300 px at
                // progress 0.5 gives 150 px.
                layoutParams?.let { params -> params.height = (fullHeight * progress).toInt(); layoutParams = params }
                listener?.rotateAdvancedButton(progress)
                if (!expand && progress == 0f) {
                    visibility = View.GONE
                }
                if (expand && progress == 1f) {
                    // After expanding, the height returns to wrap content, so later changes in the
                    // content resize the group.
                    layoutParams?.let { params -> params.height = LayoutParams.WRAP_CONTENT; layoutParams = params }
                }
            }
            start()
        }
    }

    override fun onSaveInstanceState(): Parcelable = Bundle().apply {
        putParcelable(KEY_SUPER, super.onSaveInstanceState())
        putBoolean(KEY_EXPANDED, expanded)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            super.onRestoreInstanceState(state.getParcelable(KEY_SUPER))
            if (state.getBoolean(KEY_EXPANDED)) {
                expandImmediately()
            }
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    private companion object {
        const val DURATION_MS = 200L
        const val KEY_SUPER = "expandable_super"
        const val KEY_EXPANDED = "expandable_expanded"
    }
}
