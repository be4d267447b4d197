/*
 * Describes an items list for a virtual folder whose container is a MailboxSearch. accept
 * dispatches to the visitor's virtual-folder case. createUseCase asks the DataManager for a search
 * use case built from the search and both flags.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.usecase.LoadItemsUseCase

/**
 * Items list params for a virtual folder backed by a mailbox search
 */
data class VirtualFolderItemsParams(override val container: MailboxSearch,
                                    val useAnimatedEmptyStates: Boolean,
                                    private val withLocalResult: Boolean) : ItemsListParams<MailboxSearch> {

    override fun <T> accept(visitor: ItemsListParamsVisitor<T>): T {
        return visitor.visitVirtualFolder(this)
    }

    /**
     * withLocalResult is private and read only here. The search use case receives it together with
     * useAnimatedEmptyStates, in the order createSearchUseCase expects.
     */
    override fun createUseCase(dataManager: DataManager, useCaseAccessor: UseCaseAccessor): LoadItemsUseCase<MailboxSearch> {
        return dataManager.createSearchUseCase(useCaseAccessor, container,
            withLocalResult, useAnimatedEmptyStates)
    }
}
