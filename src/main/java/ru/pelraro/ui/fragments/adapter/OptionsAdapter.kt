package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes

/**
 * The options sidebar: its sections one after another. A click on an item runs the item's action.
 */
class OptionsAdapter(context: Context) : SectionedListAdapter(context) {

    /**
     * One sidebar item: its title, icon (a theme attribute, tinted by the optional tint
     * attributes), an optional icon at the end, and the action of a click.
     */
    class OptionItemInfo(
        val title: CharSequence,
        @AttrRes val iconRes: Int,
        @AttrRes val iconTint: Int = 0,
        @AttrRes val iconBackgroundTint: Int = 0,
        @DrawableRes val rightIconRes: Int = 0,
        private val action: () -> Unit
    ) {
        fun onClick() {
            action()
        }
    }

    override fun getHeaderView(caption: String, index: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView as? TextView ?: TextView(context)
        view.text = caption
        return view
    }
}
