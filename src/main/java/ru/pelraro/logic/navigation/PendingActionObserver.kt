package ru.pelraro.logic.navigation

import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.logic.navigation.executor.ContextExecutor

/**
 * Runs a resolved link through the executor; a link that resolved to nothing opens nothing.
 */
class PendingActionObserver(private val executor: ContextExecutor<*>) : SuccessObserver<NavigatorPendingAction>() {

    override fun onDone(result: NavigatorPendingAction?) {
        result?.execute(executor)
    }
}
