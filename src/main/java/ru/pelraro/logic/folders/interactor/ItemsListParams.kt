package ru.pelraro.logic.folders.interactor

import java.io.Serializable
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.usecase.LoadItemsUseCase

/**
 * What a list loads: its container (folder id, search, thread id) and the use case that loads it.
 * Visitors tell the kinds of params apart.
 */
interface ItemsListParams<out ContainerId : Serializable> {

    val container: ContainerId

    fun <T> accept(visitor: ItemsListParamsVisitor<T>): T

    fun createUseCase(dataManager: DataManager, useCaseAccessor: UseCaseAccessor): LoadItemsUseCase<ContainerId>
}
