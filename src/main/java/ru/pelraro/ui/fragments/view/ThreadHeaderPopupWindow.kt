/*
 * Builds a vertical popup of three text rows, move, flag or unflag, and delete, each passing the
 * chosen action to the listener and then dismissing the popup. The flag row's title is chosen
 * once, from the listener's flag state when the popup is created.
 */
package ru.pelraro.ui.fragments.view

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.my.mail.R

/**
 * The popup of the thread header: the actions on the whole thread. A choice closes the popup.
 */
class ThreadHeaderPopupWindow(context: Context?, private val listener: ThreadActionListener?) :
    PopupWindow(context) {

    init {
        // A null context throws IllegalArgumentException with this message.
        val ctx = requireNotNull(context) { "No context for the thread popup" }
        val content = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        addAction(content, ctx.getString(R.string.move_to)) { it.moveThread() }
        // With no listener the row reads as flag.
        val flagTitle = if (listener?.isFlagged() == true) R.string.quick_action_unflag else R.string.quick_action_flag
        addAction(content, ctx.getString(flagTitle)) { it.toggleFlagged() }
        addAction(content, ctx.getString(R.string.quick_action_delete)) { it.removeThread() }
        contentView = content
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
    }

    private fun addAction(content: LinearLayout, title: String, action: (ThreadActionListener) -> Unit) {
        val padding = content.resources.getDimensionPixelSize(R.dimen.list_boundary_padding)
        content.addView(TextView(content.context).apply {
            text = title
            setPadding(padding, padding, padding, padding)
            setOnClickListener {
                // A null listener skips the action, but the popup is still dismissed.
                listener?.let(action)
                dismiss()
            }
        })
    }
}
