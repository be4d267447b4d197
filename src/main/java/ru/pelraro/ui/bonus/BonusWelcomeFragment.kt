package ru.pelraro.ui.bonus

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * The first screen of the bonuses before any was saved; its button leads to the bonus list.
 */
class BonusWelcomeFragment : Fragment() {

    /** The host shows the bonus list instead of this screen. */
    interface BonusWelcomeClickListener {
        fun showBonusList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(TextView(context).apply { setText(com.my.mail.R.string.bonus_offline_toolbar_title) })
            addView(Button(context).apply {
                setText(android.R.string.ok)
                setOnClickListener(BonusWelcomeFragmentClickListener(this@BonusWelcomeFragment))
            })
        }
    }

    companion object {
        @JvmStatic
        fun onViewClick(fragment: BonusWelcomeFragment, view: View) {
            (fragment.activity as? BonusWelcomeClickListener)?.showBonusList()
        }
    }
}
