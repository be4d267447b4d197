/*
 * Fills a video native-ad holder: bindContent writes the headline, the formatted call-to-action
 * and the media content from the decorator, then passes the holder and this provider to the
 * decorator as binder. bind attaches a NativeAd to the holder's NativeAdView and registers the
 * headline, call-to-action and media views as its asset views.
 */
package ru.pelraro.ui.fragments.adapter.ad.google

import com.google.android.gms.ads.nativead.NativeAd
import ru.pelraro.ui.fragments.adapter.BannerContentProvider
import ru.pelraro.ui.fragments.adapter.ad.NewBannerStylist
import ru.pelraro.ui.fragments.adapter.google.GoogleAdDecorator

/**
 * The constructor is private, so instances come only from create.
 */
class GoogleVideoBannerContentProvider private constructor(private val adDecorator: GoogleAdDecorator) :
    BannerContentProvider<GoogleVideoBannerHolder>, GoogleAdDecorator.NativeHolderBinder<GoogleVideoBannerHolder> {

    override fun bind(holder: GoogleVideoBannerHolder, ad: NativeAd) {
        holder.nativeAdView.setNativeAd(ad)
        with(holder.nativeAdView) {
            headlineView = holder.headlineView
            callToActionView = holder.ctaView
            mediaView = holder.mediaView
        }
    }

    override fun bindContent(holder: GoogleVideoBannerHolder) {
        holder.headlineView.text = adDecorator.subject
        holder.ctaView.text = NewBannerStylist.formatCtaText(adDecorator.callToAction?.toString())

        val content = adDecorator.mediaContent
        // A null media content leaves whatever the media view already holds.
        if (content != null) {
            holder.mediaView.mediaContent = content
        }

        adDecorator.bindHolder(holder, this)
    }

    companion object {
        @JvmStatic
        fun create(decorator: GoogleAdDecorator) = GoogleVideoBannerContentProvider(decorator)
    }
}
