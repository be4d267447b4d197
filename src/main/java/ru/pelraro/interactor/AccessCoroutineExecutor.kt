package ru.pelraro.interactor

import kotlinx.coroutines.CoroutineScope
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.InteractorAccessInvoker

/**
 * Runs a suspending action of a view model once the screen's access checks have passed.
 */
interface AccessCoroutineExecutor {

    /**
     * [onExecute] runs in [scope] with the holder of the access callbacks. A cancelled or denied
     * access, and a cancelled coroutine, end in [onCancel]; any other failure of the action in
     * [onException].
     */
    fun execute(
        dataAccess: InteractorAccessInvoker,
        scope: CoroutineScope,
        onCancel: () -> Unit,
        onException: (Throwable) -> Unit,
        onExecute: suspend (AccessCallBackHolder) -> Unit
    )
}
