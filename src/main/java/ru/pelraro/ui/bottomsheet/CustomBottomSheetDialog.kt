package ru.pelraro.ui.bottomsheet

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StyleRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet dialog whose sheet is moved by a CustomBottomSheetBehavior, set up once the
 * content is set. It can be swiped away; the callback set on the behavior decides what follows.
 */
class CustomBottomSheetDialog(context: Context, @StyleRes theme: Int) : BottomSheetDialog(context, theme) {

    private val customBehavior = CustomBottomSheetBehavior<FrameLayout>().apply { isHideable = true }

    override fun setContentView(view: View) {
        super.setContentView(view)
        val sheet = findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        (sheet?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior = customBehavior
    }

    override fun getBehavior(): CustomBottomSheetBehavior<FrameLayout> = customBehavior
}
