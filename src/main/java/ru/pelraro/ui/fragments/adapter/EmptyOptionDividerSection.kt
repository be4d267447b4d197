/*
 * Shows a non-clickable divider row in the account settings list, reusing a recycled view or
 * inflating the divider layout, and showing or hiding it by the section's visibility.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.my.mail.R

class EmptyOptionDividerSection(context: Context, divider: EmptyOptionDivider) : OptionSection<EmptyOptionDivider>(context, listOf(divider)) {
    private fun getLayoutResId(): Int {
        return R.layout.leeloo_account_settings_empty_divider
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: inflater.inflate(getLayoutResId(), parent, false)
        view.isClickable = false
        // Sets the whole parent list non-clickable, not just this row.
        parent?.isClickable = false
        // Visibility is set on every call, so a recycled view never keeps a stale state; GONE
        // makes a hidden divider take no space.
        if (isVisible) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
        return view
    }
}
