package ru.pelraro.ui.fragments.adapter.ad.facebook

import android.view.View
import ru.pelraro.ui.fragments.adapter.BannerContentProvider
import ru.pelraro.ui.fragments.adapter.ad.NewBannerStylist
import ru.pelraro.ui.fragments.adapter.facebook.FacebookAdDelegate

/**
 * Fills the new-design Facebook holder with the delegate's texts and registers its views with the
 * ad, the icon view receiving the ad's icon.
 */
class FacebookBannerContentProviderNew private constructor(
    private val adDelegate: FacebookAdDelegate
) : BannerContentProvider<FacebookBannerHolderNew> {

    override fun bind(holder: FacebookBannerHolderNew) {
        holder.subjectView.text = adDelegate.headline
        holder.snippetView.text = adDelegate.bodyText
        holder.installView.text = NewBannerStylist.formatCtaText(adDelegate.callToAction)
        // Without an icon view the ad cannot be registered, so the views stay unbound.
        val iconView = holder.iconView ?: return
        val clickableViews = arrayListOf<View>(holder.subjectView, holder.snippetView, holder.installView, iconView)
        adDelegate.registerView(holder.rootView ?: holder.itemView, iconView, clickableViews)
    }

    companion object {
        @JvmStatic
        fun create(adDelegate: FacebookAdDelegate): FacebookBannerContentProviderNew =
            FacebookBannerContentProviderNew(adDelegate)
    }
}
