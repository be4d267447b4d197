package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment

/**
 * The one header row above a thread's letters: the thread's read state and its flag. A click on
 * the read state goes to [headerClickListener], on the flag to [attachClickListener], on the row
 * to [messageClickListener]. While [selectionLocked] the row takes no clicks.
 */
class ThreadMessagesHeaderAdapter(
    context: Context,
    threadModel: ThreadModel,
    accessFragment: HeadersAccessorFragment
) : RecyclerView.Adapter<ThreadMessagesHeaderAdapter.ViewHolder>() {

    var threadModel: ThreadModel? = threadModel
        private set
    var messageClickListener: View.OnClickListener? = null
    var headerClickListener: View.OnClickListener? = null
    var attachClickListener: View.OnClickListener? = null
    var selectionLocked = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class ViewHolder(
        itemView: View,
        val readState: TextView,
        val flag: TextView
    ) : RecyclerView.ViewHolder(itemView), RelativePositionViewHolder {

        override fun onItemShown(position: Int) {}

        override fun onItemHidden(position: Int) {}
    }

    fun setThreadModel(threadModel: ThreadModel) {
        this.threadModel = threadModel
        notifyDataSetChanged()
    }

    fun refresh() = notifyDataSetChanged()

    /**
     * An attachment of a letter of the thread was loaded; the row is drawn again.
     */
    fun updateAttach(content: MailMessageContent, targetAttachId: String, position: Int) = notifyDataSetChanged()

    fun updateAttachInfo(content: MailMessageContent, targetAttach: AttachInformation, position: Int) = notifyDataSetChanged()

    /**
     * Drops the listeners, so the adapter keeps no screen alive.
     */
    fun release() {
        messageClickListener = null
        headerClickListener = null
        attachClickListener = null
    }

    override fun getItemCount(): Int = if (threadModel == null) 0 else 1

    override fun getItemId(position: Int): Long = threadModel?.mailThreadId?.hashCode()?.toLong() ?: RecyclerView.NO_ID

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val padding = (12 * parent.resources.displayMetrics.density).toInt()
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(padding, padding, padding, padding)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val readState = TextView(parent.context)
        row.addView(readState, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val flag = TextView(parent.context)
        row.addView(flag)
        return ViewHolder(row, readState, flag)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = threadModel ?: return
        holder.readState.text = if (model.isUnread) "\u25CF" else "\u25CB"
        holder.readState.setTypeface(null, if (model.isUnread) Typeface.BOLD else Typeface.NORMAL)
        holder.flag.text = if (model.isFlagged) "\u2691" else "\u2690"
        val enabled = !selectionLocked
        holder.readState.setOnClickListener(if (enabled) headerClickListener else null)
        holder.flag.setOnClickListener(if (enabled) attachClickListener else null)
        holder.itemView.setOnClickListener(if (enabled) messageClickListener else null)
    }
}
