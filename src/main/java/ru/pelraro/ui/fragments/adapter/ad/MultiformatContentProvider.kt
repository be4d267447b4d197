package ru.pelraro.ui.fragments.adapter.ad

import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.logic.content.mtbanners.InteractedMyTargetAd
import ru.pelraro.ui.fragments.adapter.BannerContentProvider
import ru.pelraro.ui.fragments.adapter.RbMtMultiformatHolder
import ru.pelraro.ui.fragments.adapter.ad.utils.MultiformatFiller

/**
 * Fills the parts every multiformat holder has: the title with its call to action, and the ad's
 * icon. Subclasses add the description and register the views with the ad.
 */
open class MultiformatContentProvider(private val ad: InteractedMyTargetAd) : BannerContentProvider<RbMtMultiformatHolder> {

    override fun bind(holder: RbMtMultiformatHolder) {
        MultiformatFiller.bindTitleAndCta(holder, ad.title.orEmpty(), ad.ctaTitle.orEmpty())
        val iconUrl = ad.iconUrl
        // Without an icon url the icon view keeps what clearImage left, which is nothing.
        if (!iconUrl.isNullOrEmpty()) {
            MultiformatFiller.loadImage(holder, iconUrl, null, BaseBitmapDownloadedCallback(holder.iconView))
        }
    }
}
