package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat

/**
 * Shows a divider's title; the row is not clickable, and collapses while the section is hidden.
 */
class OptionDividerSection(context: Context, divider: OptionDivider) : OptionSection<OptionDivider>(context, listOf(divider)) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView as? TextView ?: TextView(context).apply {
            TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Small)
        }
        view.text = getItem(position).title
        view.isClickable = false
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
        return view
    }
}
