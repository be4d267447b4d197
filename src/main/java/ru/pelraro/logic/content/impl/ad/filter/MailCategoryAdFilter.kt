package ru.pelraro.logic.content.impl.ad.filter

import ru.pelraro.data.cmd.database.CollectionFilter
import ru.pelraro.data.entities.BannersContent
import ru.pelraro.logic.content.MailItemTransactionCategory

/**
 * No ads next to letters of a transaction category (receipts, orders, travel...): such a letter
 * gets none; other letters keep all.
 */
class MailCategoryAdFilter(private val categories: Collection<MailItemTransactionCategory>?) : CollectionFilter<BannersContent> {

    override fun filterCollection(collection: Collection<BannersContent>): List<BannersContent> =
        if (categories.orEmpty().any { it != MailItemTransactionCategory.NO_CATEGORIES }) emptyList() else collection.toList()
}
