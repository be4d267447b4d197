/*
 * Puts a centred text and a centred indeterminate spinner in one FrameLayout. The isLoading setter
 * shows one of them and hides the other, and the text property reads and writes the inner
 * TextView.
 */
package com.vk.auth.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.vk.core.extensions.setVisibleOrGone

/** A button that shows a spinner instead of its [text] while [isLoading]. */
class VkLoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val textView = TextView(context).apply { gravity = Gravity.CENTER }
    private val progress = ProgressBar(context).apply { isIndeterminate = true }

    var text: CharSequence?
        get() = textView.text
        set(value) {
            textView.text = value
        }

    var isLoading: Boolean = false
        set(value) {
            field = value
            progress.setVisibleOrGone(value)
            textView.setVisibleOrGone(!value)
        }

    init {
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // This assignment runs the setter, which the field's initial value does not, so the
        // spinner starts hidden and the text shows.
        isLoading = false
        // The frame itself takes the clicks, since it acts as the button.
        isClickable = true
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The text takes the enabled state so it can draw as disabled; the spinner is left
        // unchanged.
        textView.isEnabled = enabled
    }
}
