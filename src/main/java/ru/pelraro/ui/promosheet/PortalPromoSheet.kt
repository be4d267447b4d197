package ru.pelraro.ui.promosheet

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.ViewGroup
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.portal.PortalManager
import ru.pelraro.ui.R
import ru.pelraro.utils.Locator
import java.io.Serializable

/**
 * Offers the portal mode. Agreeing turns it on and, when the content names a portal service,
 * opens the launcher again, which now opens the portal with that service among its tabs.
 */
class PortalPromoSheet() : PromoSheet() {

    constructor(content: PromoContent) : this() {
        arguments = Bundle().apply { putSerializable(ARG_CONTENT, content) }
    }

    /** The portal service to open after the portal mode is turned on, if any. */
    data class PromoContent(val portalServiceId: String? = null) : Serializable

    private val content: PromoContent
        get() = arguments?.getSerializable(ARG_CONTENT) as? PromoContent ?: PromoContent()

    override val titleText: Spannable
        get() = buildHighlightedText(R.string.portal_promo_title_highlight, R.string.portal_promo_title)

    override val subtitleText: Spannable
        get() = SpannableString(getString(R.string.portal_promo_subtitle))

    override val buttonTextRes: Int
        get() = R.string.portal_promo_button

    override fun setupLogo(logoContainer: ViewGroup) {
        logoContainer.addView(PromoSheetPortalView(requireContext()))
    }

    override fun onAgree() {
        Locator.from(requireContext()).locate(PortalManager::class.java).activate()
        content.portalServiceId?.let {
            startActivity(Intent(requireContext(), SplashScreenActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
        super.onAgree()
    }

    private companion object {
        const val ARG_CONTENT = "portal_promo_content"
    }
}
