package ru.pelraro.ui.bottomsheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A bottom sheet behavior that takes one callback of its own kind.
 */
class CustomBottomSheetBehavior<V : View> : BottomSheetBehavior<V>() {

    private var callback: BottomSheetCallback? = null

    fun setCallback(callback: BottomSheetCallback?) {
        this.callback?.let { removeBottomSheetCallback(it) }
        this.callback = callback
        callback?.let { addBottomSheetCallback(it) }
    }

    abstract class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback()
}
