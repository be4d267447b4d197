package ru.pelraro.ui.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The sheet of a bottom drawer. When it slides up under the status bar its content is padded down
 * by the part of the status bar it covers.
 */
class BottomDrawer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** The status bar height: a sheet above it lies under the status bar. */
    val topOffset: Float = context.resources
        .getIdentifier("status_bar_height", "dimen", "android")
        .let { if (it > 0) context.resources.getDimensionPixelSize(it).toFloat() else 0f }

    var isDraggableEnabled: Boolean = true
        set(value) {
            field = value
            ((layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*>)?.isDraggable = value
        }

    /** Whether the drawer is drawn raised above the screen under it. */
    var isOverlayEnabled: Boolean = true
        set(value) {
            field = value
            elevation = if (value) resources.displayMetrics.density * OVERLAY_ELEVATION_DP else 0f
        }

    init {
        isOverlayEnabled = isOverlayEnabled
    }

    fun onSlideOffset(offsetStatusBar: Float, slideOffset: Float) {
        syncState()
    }

    /** Pads the content by the part of the status bar the drawer lies under. */
    fun syncState() {
        val covered = (topOffset - y).coerceIn(0f, topOffset).toInt()
        if (paddingTop != covered) {
            setPadding(paddingLeft, covered, paddingRight, paddingBottom)
        }
    }

    private companion object {
        const val OVERLAY_ELEVATION_DP = 16
    }
}
