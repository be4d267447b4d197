package ru.pelraro.ui.fragments.adapter.ad.avatar

import ru.pelraro.data.entities.AdvertisingBanner
import ru.pelraro.ui.fragments.adapter.BannerContentProvider
import ru.pelraro.ui.fragments.adapter.ad.NewBannerStylist

/**
 * Fills the new-design holder of an RB server banner with the texts the server sent with the
 * banner's current provider; a banner without a provider leaves the holder as it is.
 */
class AvatarBannerContentProviderNew(private val banner: AdvertisingBanner) : BannerContentProvider<AvatarHolderNew> {

    override fun bind(holder: AvatarHolderNew) {
        val provider = banner.currentProvider ?: return
        holder.subjectView.text = provider.title
        holder.snippetView.text = provider.description
        holder.installView.text = NewBannerStylist.formatCtaText(provider.ctaTitle)
    }
}
