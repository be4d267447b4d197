/*
 * Builds the card of one bonus in code, from the Bonus kept in the fragment's arguments by
 * fragment(item). The promo code text starts transparent, and an animator raises its alpha from 0
 * to 1 once the view exists. When the bonus has a promo code, two buttons follow: one hands the
 * code to the host activity to open its barcode, the other puts the code on the clipboard. Both
 * click handlers read the bonus again from the arguments rather than from the views.
 */
package ru.pelraro.ui.bonus

import android.animation.ValueAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.utils.resolveColor

/**
 * The card of one bonus: its title, description and promo code, which fades in. The first button
 * opens the barcode of the code, the second copies the code.
 */
class BonusScreenFragment : Fragment() {

    /** The host opens the barcode screen of a promo code. */
    interface BarcodeClickListener {
        fun openBarcode(code: ru.pelraro.ui.bonus.model.PromoCode)
    }

    /** The bonus this card shows. */
    class BonusInfo(val bonus: Bonus)

    /**
     * Read anew from the arguments on each call; the non-null assertion throws if the fragment was
     * made without fragment(item).
     */
    val bonusInfo: BonusInfo
        get() = BonusInfo(requireArguments().getParcelable(ARG_BONUS)!!)

    private lateinit var codeView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val bonus = bonusInfo.bonus
        codeView = TextView(context).apply {
            // Without a promo code the text is null, so this view stays empty.
            text = bonus.promoCode?.code
            alpha = 0f
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Added over the list: the theme's background hides the list's rows.
            setBackgroundColor(resolveColor(context, android.R.attr.colorBackground))
            addView(TextView(context).apply { text = bonus.title })
            addView(TextView(context).apply { text = bonus.description })
            addView(codeView)
            if (bonus.promoCode != null) {
                addView(Button(context).apply {
                    text = bonus.promoCode.code
                    setOnClickListener(BonusScreenClickListener(this@BonusScreenFragment))
                })
                addView(Button(context).apply {
                    setText(android.R.string.copy)
                    setOnClickListener(BonusScreenSecondClickListener(this@BonusScreenFragment))
                })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The animator is not kept anywhere, so it runs its default duration even if the view goes
        // away meanwhile.
        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener(BonusScreenAnimatorUpdateListener(this@BonusScreenFragment))
            start()
        }
    }

    companion object {
        private const val ARG_BONUS = "bonus"

        @JvmStatic
        fun fragment(item: Bonus): BonusScreenFragment = BonusScreenFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_BONUS, item) }
        }

        @JvmStatic
        fun onAnimatorUpdate(fragment: BonusScreenFragment, animator: ValueAnimator) {
            // The animator can outlive the view; updates that come after the view is gone are
            // skipped.
            if (fragment.view != null) {
                fragment.codeView.alpha = animator.animatedValue as Float
            }
        }

        @JvmStatic
        fun onFirstButtonClick(fragment: BonusScreenFragment, view: View) {
            // A host that is not a BarcodeClickListener gets nothing.
            val code = fragment.bonusInfo.bonus.promoCode ?: return
            (fragment.activity as? BarcodeClickListener)?.openBarcode(code)
        }

        @JvmStatic
        fun onSecondButtonClick(fragment: BonusScreenFragment, view: View) {
            val code = fragment.bonusInfo.bonus.promoCode ?: return
            val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip is labelled with the code's id and holds the code itself.
            clipboard.setPrimaryClip(ClipData.newPlainText(code.id, code.code))
        }
    }
}
