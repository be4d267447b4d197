package ru.pelraro.logic.usecase

import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityAction
import ru.pelraro.logic.content.UseCaseAccessor

/**
 * Base of the use cases that touch mail data: every such step runs through the accessor, which
 * checks access and reports its errors to the screen that owns the use case.
 */
abstract class AccessUseCase(private val accessor: UseCaseAccessor) {

    protected fun access(action: (AccessCallBackHolder) -> Unit) {
        accessor.access(AccessibilityAction { holder -> action(holder) })
    }
}
