/*
 * Fills a GoogleMultiformatHolder from a GoogleAdDecorator and links the holder's views to the
 * native ad view. provideContent sets the title, call to action, description, age label and image,
 * then passes the holder and itself to the decorator's bindHolder. bind attaches the NativeAd to
 * the holder's ad view and names the image, headline, body and call-to-action views. The body is
 * the whole wrapped item view.
 */
package ru.pelraro.ui.fragments.adapter.ad.google

import android.annotation.SuppressLint

import com.google.android.gms.ads.nativead.NativeAd
import com.my.mail.R

import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.ui.fragments.adapter.BannerContentProvider
import ru.pelraro.ui.fragments.adapter.GoogleMultiformatHolder
import ru.pelraro.ui.fragments.adapter.ad.utils.MultiformatFiller
import ru.pelraro.ui.fragments.adapter.google.GoogleAdDecorator
import ru.pelraro.ui.fragments.adapter.google.NativeAdDecorator

class GoogleMultiformatContentProvider(private val adDecorator: GoogleAdDecorator) :
    BannerContentProvider<GoogleMultiformatHolder>,
    GoogleAdDecorator.NativeHolderBinder<GoogleMultiformatHolder> {
    override fun bind(holder: GoogleMultiformatHolder, ad: NativeAd) {
        val adView = holder.googleNativeAdView
        adView.setNativeAd(ad)
        adView.setImageView(holder.imageView)
        adView.setHeadlineView(holder.titleView)
        adView.setBodyView(holder.itemViewBaseWrapped)
        adView.setCallToActionView(holder.ctaView)
    }

    @SuppressLint("SetTextI18n")
    override fun provideContent(holder: GoogleMultiformatHolder) {
        val multiformatFiller = MultiformatFiller
        multiformatFiller.bindTitleAndCta(
            holder,
            adDecorator.subject,
            adDecorator.callToAction
        )
        holder.descriptionView.text = adDecorator.snippet
        // When the age is null or empty the label is left unchanged. Otherwise it reads the
        // advertising string, a space, then the age.
        if (!adDecorator.age.isNullOrEmpty()) {
            val context = holder.ageRestrictionLabel.context
            val advertising = context.resources.getString(R.string.advertising)
            holder.ageRestrictionLabel.text = "$advertising ${adDecorator.age}"
        }
        val defaultImageCallback =
            BaseBitmapDownloadedCallback(holder.imageView)
        multiformatFiller.loadImage(
            holder,
            (adDecorator as NativeAdDecorator).imageUrl,
            holder.banner.currentProvider?.avatarDownloader,
            defaultImageCallback
        )
        // Runs after all text and the image request are set up.
        adDecorator.bindHolder(holder, this)
    }
}
