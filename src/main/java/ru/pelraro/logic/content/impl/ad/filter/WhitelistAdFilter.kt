package ru.pelraro.logic.content.impl.ad.filter

import ru.pelraro.data.cmd.database.CollectionFilter
import ru.pelraro.data.entities.BannersContent

/**
 * Keeps the ads whitelisted for the letter's participants (its comma separated addresses): an ad
 * whose banners have sender patterns shows only when one of the participants matches one.
 */
class WhitelistAdFilter(private val participants: String?) : CollectionFilter<BannersContent> {

    override fun filterCollection(collection: Collection<BannersContent>): List<BannersContent> {
        val addresses = participants.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        return addresses.fold(AdSenderFilter(null).filterCollection(collection).toMutableSet()) { kept, address ->
            kept.apply { addAll(AdSenderFilter(address).filterCollection(collection)) }
        }.let { kept -> collection.filter { it in kept } }
    }
}
