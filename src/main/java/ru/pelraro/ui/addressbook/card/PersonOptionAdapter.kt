/*
 * Binds a list of option items to plain padded TextViews in a RecyclerView, setting each row's
 * colour and typeface from the Config by its active flag. setItems replaces the whole list and
 * redraws every row. Clicks go to the one listener that is set, or nowhere while it is null.
 */
package ru.pelraro.ui.addressbook.card

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * The person's options as a row of labels; the active one takes the active colour and font.
 */
class PersonOptionAdapter(private val config: Config) : RecyclerView.Adapter<PersonOptionAdapter.Holder>() {

    class Config(
        @ColorInt val activeTextColor: Int,
        @ColorInt val inactiveTextColor: Int,
        val activeFont: Typeface?,
        val inactiveFont: Typeface?
    )

    fun interface OnItemClickListener {
        fun onPersonOptionClicked(optionItem: PersonOptionItem)
    }

    private var items: List<PersonOptionItem> = emptyList()
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun setItems(items: List<PersonOptionItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Converts 8 dp to pixels; for example, density 2.0 gives 16 px on every side.
        val padding = (8 * parent.resources.displayMetrics.density).toInt()
        return Holder(TextView(parent.context).apply { setPadding(padding, padding, padding, padding) })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = item.title
        // Colour and font are set on every bind, whichever state the item is in, because a
        // recycled holder keeps the styling of the item it showed before.
        holder.text.setTextColor(if (item.isActive) config.activeTextColor else config.inactiveTextColor)
        holder.text.typeface = if (item.isActive) config.activeFont else config.inactiveFont
        // The listener field is read at click time, so a listener set after binding still receives
        // the click.
        holder.text.setOnClickListener { listener?.onPersonOptionClicked(item) }
    }

    override fun getItemCount(): Int = items.size

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
