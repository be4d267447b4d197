package ru.pelraro.logic.content.impl.ad.filter

import ru.pelraro.data.cmd.database.CollectionFilter
import ru.pelraro.data.entities.BannersContent

/**
 * Keeps the ads meant for the letter's sender: an ad whose banners have sender patterns shows only
 * for a sender that matches one of them; an ad without patterns shows for everyone.
 */
class AdSenderFilter(private val sender: String?) : CollectionFilter<BannersContent> {

    override fun filterCollection(collection: Collection<BannersContent>): List<BannersContent> =
        collection.filter { content ->
            val patterns = content.banners.mapNotNull { it.senderPattern }.filter { it.isNotEmpty() }
            patterns.isEmpty() || (sender != null && patterns.any { matches(it, sender) })
        }

    private fun matches(pattern: String, sender: String): Boolean =
        try {
            Regex(pattern, RegexOption.IGNORE_CASE).containsMatchIn(sender)
        } catch (e: IllegalArgumentException) {
            false
        }
}
