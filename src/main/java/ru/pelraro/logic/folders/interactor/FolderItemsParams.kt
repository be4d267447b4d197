/*
 * Describes a plain folder list by folder id and account, plus three display flags. It sends
 * visitors to visitFolder and creates its load use case through DataManager.loadCommonMails.
 * Equality covers all five fields, which is how the interactor detects a context change.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.usecase.LoadItemsUseCase

class FolderItemsParams(
    override val container: Long,
    private val account: String,
    val useAnimatedEmptyStates: Boolean,
    private val isMetaThreadAllowed: Boolean,
    val isPulseOnEmptyStateEnabled: Boolean
) : ItemsListParams<Long> {

    override fun <T> accept(visitor: ItemsListParamsVisitor<T>): T = visitor.visitFolder(this)

    override fun createUseCase(
        dataManager: DataManager,
        useCaseAccessor: UseCaseAccessor
    ): LoadItemsUseCase<Long> = dataManager.loadCommonMails(
        useCaseAccessor,
        container,
        isMetaThreadAllowed,
        isPulseOnEmptyStateEnabled,
        useAnimatedEmptyStates
    )

    /**
     * Two params with the same folder id but different accounts are unequal, so an account switch
     * counts as a change.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FolderItemsParams) return false

        if (container != other.container) return false
        if (account != other.account) return false
        if (useAnimatedEmptyStates != other.useAnimatedEmptyStates) return false
        if (isMetaThreadAllowed != other.isMetaThreadAllowed) return false
        if (isPulseOnEmptyStateEnabled != other.isPulseOnEmptyStateEnabled) return false

        return true
    }

    /**
     * Combines the same five fields as equals, using multiplier 31 and booleans as 1 or 0, so
     * equal params hash equally. For example, container 5L contributes 5 before the account hash
     * is added.
     */
    override fun hashCode(): Int {
        var result = container.hashCode()
        result = 31 * result + account.hashCode()
        result = 31 * result + (if (useAnimatedEmptyStates) 1 else 0)
        result = 31 * result + (if (isMetaThreadAllowed) 1 else 0)
        result = 31 * result + (if (isPulseOnEmptyStateEnabled) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "FolderItemsParams(container=$container, account=$account, useAnimatedEmptyStates=$useAnimatedEmptyStates, isMetaThreadAllowed=$isMetaThreadAllowed, isPulseOnEmptyStateEnabled=$isPulseOnEmptyStateEnabled)"
    }
}
