/*
 * Lists smart reply suggestions as plain TextViews built in code and passes the text of a tapped
 * suggestion to the delegate.
 */
package ru.pelraro.ui.fragments.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the smart reply suggestions of a letter; a tap sends the suggestion to [delegate].
 */
class SmartReplyAdapter(
    private val suggests: List<String>,
    private val delegate: SmartReplyActionDelegate<*>?
) : RecyclerView.Adapter<SmartReplyAdapter.ViewHolder>() {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = TextView(parent.context)
        /**
         * 12 dp converted to pixels: at density 2.0 this gives 24 px of horizontal and 12 px of
         * vertical padding.
         */
        val padding = (12 * parent.resources.displayMetrics.density).toInt()
        view.setPadding(padding, padding / 2, padding, padding / 2)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val text = suggests[position]
        holder.textView.text = text
        // The listener is set again on each bind so a recycled view sends its current text. With a
        // null delegate, a tap does nothing.
        holder.textView.setOnClickListener { delegate?.onSmartReplyClicked(text) }
    }

    override fun getItemCount(): Int = suggests.size
}
