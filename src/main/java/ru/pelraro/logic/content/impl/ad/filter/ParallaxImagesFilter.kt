package ru.pelraro.logic.content.impl.ad.filter

import ru.pelraro.data.cmd.database.CollectionFilter
import ru.pelraro.data.entities.AdsProvider
import ru.pelraro.data.entities.BannersContent
import ru.pelraro.logic.content.Advertising

/**
 * Drops the ads whose parallax banners lack the image for the list's orientation; when the list
 * has no size yet (zeros), parallax banners cannot be laid out and their ads are dropped too.
 */
class ParallaxImagesFilter(
    private val mailListSize: Advertising.MailListSize,
    private val landscape: Boolean
) : CollectionFilter<BannersContent> {

    override fun filterCollection(collection: Collection<BannersContent>): List<BannersContent> =
        collection.filter { content -> content.banners.all { banner -> fits(banner.currentProvider) } }

    private fun fits(provider: AdsProvider?): Boolean {
        if (provider == null || provider.bannerType != AdsProvider.BannerType.PARALLAX) {
            return true
        }
        val image = if (landscape) provider.parallaxLandscapeImage else provider.parallaxPortraitImage
        return image != null && mailListSize != Advertising.MailListSize.zeros()
    }
}
