package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.usecase.LoadItemsUseCase

/**
 * Items of a search query; with isLocalSearch only the letters already on the device are searched.
 */
data class SearchItemsParams(
    override val container: MailboxSearch,
    val isPlateEnabled: Boolean,
    val isLocalSearch: Boolean
) : ItemsListParams<MailboxSearch> {

    override fun <T> accept(visitor: ItemsListParamsVisitor<T>): T = visitor.visitSearch(this)

    override fun createUseCase(dataManager: DataManager, useCaseAccessor: UseCaseAccessor): LoadItemsUseCase<MailboxSearch> =
        dataManager.createSearchUseCase(useCaseAccessor, container, isLocalSearch, false)
}
