package ru.pelraro.config.dto

import ru.pelraro.logic.content.MailItemTransactionCategory

/**
 * Categories are matched by name ignoring case; unknown names are dropped.
 */
internal class DTOCategoriesMapper : DTOMapper<List<String>, List<MailItemTransactionCategory>> {

    override fun map(from: List<String>): List<MailItemTransactionCategory> =
        from.mapNotNull { name -> MailItemTransactionCategory.values().firstOrNull { it.name.equals(name, ignoreCase = true) } }
}
