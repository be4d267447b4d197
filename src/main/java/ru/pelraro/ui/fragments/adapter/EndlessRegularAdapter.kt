/*
 * Wraps an inner row adapter and adds one footer row after its rows while more items may load or a
 * failed load can be retried. Positions below the inner count pass through unchanged, and the
 * footer sits at the position equal to the inner count. setLoadMoreState, updateLoadingState and
 * setRetryAvailable switch the footer, and each redraws the list only when a flag really changes.
 * The footer's bind uses retryAvailable to choose between the progress and the retry button.
 * Holder lifecycle calls go to the inner adapter for every row except the footer.
 */
package ru.pelraro.ui.fragments.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

/**
 * Shows the list of [wrapper] and, after its last row, a footer: a progress while more items can
 * be loaded, or a retry button after a failed load. [wrappedAdapter] is the adapter of the
 * letters inside the list.
 */
@SuppressLint("NotifyDataSetChanged")
class EndlessRegularAdapter<T>(
    private val context: Context,
    wrapper: RecyclerView.Adapter<*>,
    private val wrappedAdapter: T
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The wrapped adapter creates and binds its own holders, so holders pass back to it as they
     * came.
     */
    @Suppress("UNCHECKED_CAST")
    private val wrapper = wrapper as RecyclerView.Adapter<RecyclerView.ViewHolder>

    private var loadMoreAvailable = false
    private var loading = false
    private var retryAvailable = false
    private var onRetryClickListener: View.OnClickListener? = null

    init {
        // Inner rows keep their own positions here because the footer follows them, so each range
        // event passes on as it is. For example, inserting 3 rows at 10 into 20 moves the footer
        // from 20 to 23, and notifyItemRangeInserted(10, 3) already covers that shift.
        wrapper.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyItemRangeChanged(positionStart, itemCount)
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = notifyItemRangeChanged(positionStart, itemCount, payload)
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyItemRangeInserted(positionStart, itemCount)
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyItemRangeRemoved(positionStart, itemCount)
            // notifyItemMoved moves a single item, but this event can carry a range, so the whole
            // list is redrawn instead.
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyDataSetChanged()
        })
    }

    fun getWrappedAdapter(): T = wrappedAdapter

    /**
     * The adapter of the list rows (letters and what is mixed in), without the footer.
     */
    fun getInnerAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> = wrapper

    /**
     * Whether the list has more items on the server than it shows.
     */
    fun setLoadMoreState(available: Boolean) {
        // The guard skips a full redraw when the state is unchanged.
        if (loadMoreAvailable != available) {
            loadMoreAvailable = available
            notifyDataSetChanged()
        }
    }

    /**
     * A load in progress turns the footer on. Ending the load does not turn it off here, because
     * loadMoreAvailable is already true by then, so (true || false) stays true; hiding the footer
     * takes setLoadMoreState(false).
     */
    fun updateLoadingState(isLoading: Boolean) {
        loading = isLoading
        setLoadMoreState(isLoading || loadMoreAvailable)
    }

    fun setRetryAvailable(available: Boolean) {
        if (retryAvailable != available) {
            retryAvailable = available
            notifyDataSetChanged()
        }
    }

    fun isRetryAvailable(): Boolean = retryAvailable

    fun setOnRetryClickListener(listener: View.OnClickListener?) {
        onRetryClickListener = listener
    }

    /**
     * True while the footer asks for more items: more exist and no failed load waits for a retry.
     */
    fun isLoadMoreFooterShown(): Boolean = loadMoreAvailable && !retryAvailable

    /**
     * Either state gives a footer. When both are set, the bind shows the retry button and
     * isLoadMoreFooterShown is false.
     */
    private fun hasFooter(): Boolean = loadMoreAvailable || retryAvailable

    /**
     * With 20 inner rows and a footer, position 20 is the footer. Without a footer, no position
     * is.
     */
    fun isFooterPosition(position: Int): Boolean = hasFooter() && position == wrapper.itemCount

    override fun getItemCount(): Int = wrapper.itemCount + if (hasFooter()) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (isFooterPosition(position)) FOOTER_VIEW_TYPE else wrapper.getItemViewType(position)

    /**
     * The footer has no stable id of its own.
     */
    override fun getItemId(position: Int): Long =
        if (isFooterPosition(position)) RecyclerView.NO_ID else wrapper.getItemId(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != FOOTER_VIEW_TYPE) {
            return wrapper.onCreateViewHolder(parent, viewType)
        }
        // The footer is built in code with the progress as child 0 and the button as child 1, and
        // onBindViewHolder reads them by that order.
        val footer = FrameLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(ProgressBar(context), FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            addView(Button(context).apply { setText(R.string.retry) },
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        return object : RecyclerView.ViewHolder(footer) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (!isFooterPosition(position)) {
            wrapper.onBindViewHolder(holder, position)
            return
        }
        val footer = holder.itemView as ViewGroup
        // In retry mode the progress hides and the button shows. The listener is set on each bind,
        // so one set after the footer was created still reaches it.
        footer.getChildAt(0).visibility = if (retryAvailable) View.GONE else View.VISIBLE
        footer.getChildAt(1).apply {
            visibility = if (retryAvailable) View.VISIBLE else View.GONE
            setOnClickListener(onRetryClickListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // The footer has no partial updates, so a payload bind becomes a full bind.
        if (isFooterPosition(position)) {
            onBindViewHolder(holder, position)
        } else {
            wrapper.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // The footer holder is made here, not by the inner adapter, so the inner adapter never
        // receives it.
        if (holder.itemViewType != FOOTER_VIEW_TYPE) {
            wrapper.onViewRecycled(holder)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder.itemViewType != FOOTER_VIEW_TYPE) {
            wrapper.onViewAttachedToWindow(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder.itemViewType != FOOTER_VIEW_TYPE) {
            wrapper.onViewDetachedFromWindow(holder)
        }
    }

    companion object {
        /**
         * Far from the view types the wrapped adapters use.
         */
        private const val FOOTER_VIEW_TYPE = Int.MIN_VALUE + 1
    }
}
