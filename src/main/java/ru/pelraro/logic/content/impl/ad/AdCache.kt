/*
 * Holds a fixed list of advertising content and answers lookups by content type and location type.
 * Banner lookups keep only matching BannersContent, order them by descending location filter size,
 * pass them through a composite of folder, parallax, whitelist, category and sender filters, and
 * return the first result. Interstitial lookups return the first matching Interstitial with no
 * further filtering.
 */
package ru.pelraro.logic.content.impl.ad

import ru.pelraro.data.cmd.database.AdvertisingContentInfo
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo
import ru.pelraro.data.cmd.database.CompositeCollectionFilter
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo
import ru.pelraro.data.entities.BannersContent
import ru.pelraro.logic.content.AdvertisingContent
import ru.pelraro.logic.content.Interstitial
import ru.pelraro.logic.content.impl.ad.filter.AdLocationFolderCollectionFilter
import ru.pelraro.logic.content.impl.ad.filter.AdSenderFilter
import ru.pelraro.logic.content.impl.ad.filter.MailCategoryAdFilter
import ru.pelraro.logic.content.impl.ad.filter.ParallaxImagesFilter
import ru.pelraro.logic.content.impl.ad.filter.WhitelistAdFilter

class AdCache(private val contents: List<AdvertisingContent>) {

    /**
     * A match needs both the content type and the location type to equal those in the info; folder
     * and other location details are left to the filters.
     */
    private fun AdvertisingContent.matches(info: AdvertisingContentInfo): Boolean {
        return type == info.type && location.type == info.location.type
    }

    fun getCachedBanner(info: BannersAdvertisingContentInfo): BannersContent? {
        val banners = contents
            .filter { it.matches(info) }
            .filterIsInstance<BannersContent>()
            .sortedByDescending { it.location.filter.size }
            .toList()
        val filters = CompositeCollectionFilter.of(
            AdLocationFolderCollectionFilter(info.location.folderId),
            ParallaxImagesFilter(info.portraitMailListSize, false),
            WhitelistAdFilter(info.participants),
            MailCategoryAdFilter(info.categories),
            AdSenderFilter(info.sender)
        )
        // Returns null when nothing matched or the filtered collection is empty.
        return filters.filterCollection(banners).firstOrNull()
    }

    fun getCachedInterstitial(info: InterstitialAdvertisingContentInfo): Interstitial? {
        return contents
            .filter { it.matches(info) }
            .filterIsInstance<Interstitial>()
            .firstOrNull()
    }
}
