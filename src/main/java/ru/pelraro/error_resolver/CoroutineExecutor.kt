package ru.pelraro.error_resolver

import kotlinx.coroutines.CoroutineScope

/**
 * Runs an interactor's actions in its scope once access is granted, handing them the handlers of
 * access and network errors.
 */
interface CoroutineExecutor {

    fun attachScope(interactorScope: CoroutineScope)

    fun attach(interactorScope: CoroutineScope) = attachScope(interactorScope)

    fun execute(action: suspend (AccessErrorExceptionHandler, AccessNetworkErrorHandler) -> Unit)
}
