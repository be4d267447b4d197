package com.vk.core.ui.bottomsheet.internal

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The drag behaviour of the modal sheet. */
class ModalBottomSheetBehavior<V : View> : BottomSheetBehavior<V>() {

    /** Hears the state and slide of the sheet. */
    abstract class BottomSheetCallback : BottomSheetBehavior.BottomSheetCallback()
}
