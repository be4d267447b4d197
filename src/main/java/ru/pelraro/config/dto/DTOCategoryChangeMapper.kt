/*
 * Maps the category change section into a private data class that implements
 * CategoryChangeBehavior. Every view-type list is resolved by viewTypes() into an enum set, and
 * the category names are resolved against MailItemTransactionCategory, both by case-insensitive
 * name lookup.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.CategoryChangeBehavior
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.mailapp.DTOConfiguration

/**
 * View types and categories are matched by name ignoring case; unknown names are dropped.
 */
internal class DTOCategoryChangeMapper : DTOMapper<DTOConfiguration.Config.ChangeCategoryConfig, CategoryChangeBehavior> {

    /**
     * Categories stay a list, so their order and any duplicates survive. The six view-type groups
     * become sets instead. An empty or fully unknown list gives an empty collection, not an error.
     */
    override fun map(from: DTOConfiguration.Config.ChangeCategoryConfig): CategoryChangeBehavior =
        Behavior(from.isEnabled, viewTypes(from.viewTypesForChange), viewTypes(from.viewTypesForSkip), from.categories.mapNotNull { name -> MailItemTransactionCategory.values().firstOrNull { it.name.equals(name, ignoreCase = true) } },
            viewTypes(from.primaryViewTypes), viewTypes(from.secondaryViewTypes), viewTypes(from.existingCategoryViewTypes), viewTypes(from.addCategoryViewTypes))

    /**
     * Each name is compared against every ViewType constant, ignoring case, and unmatched names
     * are skipped. Two spellings of the same constant, such as upper and lower case, collapse into
     * one set element.
     */
    private fun viewTypes(names: List<String>) =
        names.mapNotNull { name -> CategoryChangeBehavior.ViewType.values().firstOrNull { it.name.equals(name, ignoreCase = true) } }.toSet()

    /**
     * Equality covers all eight fields, so the order in which the view types appear in the sets
     * does not affect comparison.
     */
    private data class Behavior(
        private val enabled: Boolean,
        private val forChange: Set<CategoryChangeBehavior.ViewType>,
        private val forSkip: Set<CategoryChangeBehavior.ViewType>,
        private val categories: List<MailItemTransactionCategory>,
        private val primary: Set<CategoryChangeBehavior.ViewType>,
        private val secondary: Set<CategoryChangeBehavior.ViewType>,
        private val existingCategory: Set<CategoryChangeBehavior.ViewType>,
        private val addCategory: Set<CategoryChangeBehavior.ViewType>
    ) : CategoryChangeBehavior {
        override fun isEnabled() = enabled
        override fun getViewTypesForChange() = forChange
        override fun getViewTypesForSkip() = forSkip
        override fun getCategories() = categories
        override fun getPrimaryViewTypes() = primary
        override fun getSecondaryViewTypes() = secondary
        override fun getExistingCategoryViewTypes() = existingCategory
        override fun getAddCategoryViewTypes() = addCategory
    }
}
