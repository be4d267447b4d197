/*
 * Shows an indeterminate spinner in a plain dialog with a transparent window background, so only
 * the ProgressBar is seen. Because isCancelable is false, neither back presses nor outside taps
 * close it.
 */
package ru.pelraro.ui.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/**
 * A round spinner on a transparent, not cancelable dialog.
 */
class CircleProgressDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return Dialog(requireActivity()).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setContentView(ProgressBar(context))
        }
    }
}
