package ru.pelraro.ui.fragments.mailbox

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Decoration of the mail list: keeps the list state and the header, and leaves the top offset
 * above the first item.
 */
open class MailsDecoration : RecyclerView.ItemDecoration(), MailListStateManager, MailListHeaderManager {

    /**
     * Asked to redraw the decorations when they change.
     */
    interface AnimatorUpdateListener {
        fun invalidateDecorations()
    }

    final override var state: MailListStateManager.State? = null
        private set

    private var header = MailListHeaderManager.Header.NONE
    private var topOffset = 0
    private var animatorUpdateListener: AnimatorUpdateListener? = null

    fun setAnimatorUpdateListener(listener: AnimatorUpdateListener?) {
        animatorUpdateListener = listener
    }

    override fun changeState(state: MailListStateManager.State): Boolean {
        if (state == this.state) {
            return false
        }
        this.state = state
        animatorUpdateListener?.invalidateDecorations()
        return true
    }

    override fun setHeader(header: MailListHeaderManager.Header) {
        this.header = header
        animatorUpdateListener?.invalidateDecorations()
    }

    fun setTopOffset(offset: Int) {
        if (topOffset != offset) {
            topOffset = offset
            animatorUpdateListener?.invalidateDecorations()
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = topOffset
        }
    }

    /**
     * Drops the listener, so that a removed decoration asks nothing more.
     */
    fun release() {
        animatorUpdateListener = null
    }
}
