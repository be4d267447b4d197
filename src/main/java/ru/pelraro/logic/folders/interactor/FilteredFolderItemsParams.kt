/*
 * Params of a folder list narrowed by a filter. The list is loaded by the data manager's search
 * use case over the container search, not by a folder use case.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.usecase.LoadItemsUseCase
import ru.pelraro.ui.fragments.mailbox.filter.Filter

/**
 * A real folder seen through a filter: loaded as the search the filter makes of the folder.
 */
data class FilteredFolderItemsParams(
    override val container: MailboxSearch,
    val useAnimatedEmptyStates: Boolean,
    val filter: Filter,
    private val withLocalResult: Boolean
) : ItemsListParams<MailboxSearch> {

    override fun <T> accept(visitor: ItemsListParamsVisitor<T>): T = visitor.visitFilteredFolder(this)

    /**
     * The filter itself is not passed here; it only takes part in the data class equality.
     */
    override fun createUseCase(dataManager: DataManager, useCaseAccessor: UseCaseAccessor): LoadItemsUseCase<MailboxSearch> =
        dataManager.createSearchUseCase(useCaseAccessor, container, withLocalResult, useAnimatedEmptyStates)
}
