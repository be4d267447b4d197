/*
 * A PromoSheet filled in by overriding its text, button and logo hooks. The title and subtitle are
 * wrapped in new SpannableStrings on each read. Agreeing opens ThreadPreferenceActivity before the
 * base sheet's own agree handling runs.
 */
package ru.pelraro.ui.dialogs.metathreadpromo

import android.text.Spannable
import android.text.SpannableString
import android.view.ViewGroup
import android.widget.ImageView
import com.my.mail.R
import android.content.Intent
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.ui.promosheet.PromoSheet

/**
 * Offers the meta threads; agreeing opens the threads settings, where they are turned on.
 */
class MetaThreadsPromoSheet : PromoSheet() {

    override val titleText: Spannable
        get() = SpannableString(getString(R.string.meta_threads_promo_title))

    override val subtitleText: Spannable
        get() = SpannableString(getString(R.string.meta_threads_promo_subtitle))

    override val buttonTextRes: Int
        get() = R.string.meta_threads_promo_button

    override fun setupLogo(logoContainer: ViewGroup) {
        // The logo is an ImageView built in code and added to the container the base sheet passes
        // in.
        logoContainer.addView(ImageView(requireContext()).apply { setImageResource(R.drawable.ic_meta_threads_promo) })
    }

    override fun onAgree() {
        // The settings screen is started first, then the base handling runs. requireContext needs
        // the sheet to be attached at this point.
        startActivity(Intent(requireContext(), ThreadPreferenceActivity::class.java))
        super.onAgree()
    }
}
