/*
 * Params of a thread's letter list, with the thread id as container, loaded by the string items
 * use case.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.usecase.LoadItemsUseCase

/**
 * Letters of one thread, by thread id.
 */
data class ThreadItemsParams(
    override val container: String,
    val isPlateEnabled: Boolean
) : ItemsListParams<String> {

    override fun <T> accept(visitor: ItemsListParamsVisitor<T>): T = visitor.visitThread(this)

    /**
     * isPlateEnabled is not passed to the use case; it only takes part in equality.
     */
    override fun createUseCase(dataManager: DataManager, useCaseAccessor: UseCaseAccessor): LoadItemsUseCase<String> =
        dataManager.createStringItemsUseCase(useCaseAccessor, container, false)
}
