package ru.pelraro.ui.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import ru.pelraro.ui.BaseMailActivity

/**
 * The screen where an account is chosen for a settings action. Its lists end with a footer row
 * (for example "change avatar"), built by createFooterView.
 */
class ChooseAccountActivity : BaseMailActivity() {

    companion object {

        /**
         * A list row with the label and, when iconRes is not 0, the icon before it.
         */
        @JvmStatic
        fun createFooterView(context: Context, label: String, @DrawableRes iconRes: Int): View {
            val view = LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, null, false) as TextView
            view.text = label
            if (iconRes != 0) {
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
                view.compoundDrawablePadding = (16 * context.resources.displayMetrics.density).toInt()
            }
            return view
        }
    }
}
