/*
 * Builds a PushCategoryMapper by filling a SparseArray that maps each int push id to a
 * MailItemTransactionCategory.
 */
package ru.pelraro.config.dto

import android.util.SparseArray
import ru.pelraro.config.Configuration.PushCategoryMapper
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Maps each push category id to the transaction category it names; unknown names are dropped.
 */
internal class DTOPushCategoryMapper : DTOMapper<List<DTOConfiguration.Config.PushCategoryMap>, PushCategoryMapper> {

    /**
     * Entries are applied in list order and put replaces an existing key, so when two entries list
     * the same id, the later entry's category wins.
     */
    override fun map(from: List<DTOConfiguration.Config.PushCategoryMap>): PushCategoryMapper =
        SparseArray<MailItemTransactionCategory>().also { map ->
            from.forEach { entry ->
                val category = MailItemTransactionCategory.values().firstOrNull { it.name.equals(entry.category, ignoreCase = true) }
                // An entry whose category name is unknown adds none of its ids.
                if (category != null) {
                    // Null ids inside an entry are skipped.
                    entry.ids.filterNotNull().forEach { map.put(it, category) }
                }
            }
        }.let { PushCategoryMapper(it) }
}
