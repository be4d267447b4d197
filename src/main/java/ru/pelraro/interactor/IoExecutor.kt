/*
 * Runs interactor work as coroutines that receive access-error and network-error handlers, and
 * retries actions with growing delays. execute waits for the InteractorAccessInvoker callback,
 * builds both handlers around its holder, then launches the action in the current scope.
 */
package ru.pelraro.interactor

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.logic.content.AccessCallbackHolderWrapper
import ru.pelraro.logic.content.AccessErrorHandler
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.NetworkAccessHandler
import ru.pelraro.mailbox.cmd.ExecutionResult

class IoExecutor(private val accessor: InteractorAccessInvoker, private val dataManager: DataManager): CoroutineExecutor {

    /**
     * This scope is used until attachScope is called. Its context has no dispatcher, so launch
     * falls back to Dispatchers.Default, and the scope is not tied to the interactor's lifetime.
     */
    private var scope: CoroutineScope = CoroutineScope(EmptyCoroutineContext)

    override fun attachScope(interactorScope: CoroutineScope) {
        this.scope = interactorScope
    }

    override fun execute(
        action: suspend (
            AccessErrorExceptionHandler,
            AccessNetworkErrorHandler
        ) -> Unit
    ) {
        accessor.access { accessCallBackHolder ->
            val accessErrorHandler = AccessErrorHandler(dataManager, AccessCallbackHolderWrapper(accessCallBackHolder), MailAppDependencies.analytics(dataManager.application))
            val networkAccessHandler = NetworkAccessHandler(dataManager, accessCallBackHolder)
            // scope is read when the access callback runs, so a scope attached after execute but
            // before access is granted is the one used.
            scope.launch {
                action(accessErrorHandler, networkAccessHandler)
            }
        }
    }

    /**
     * Повторяет действие с задержкой при неудаче.
     *
     * @param times Количество попыток
     * @param initialDelay Начальная задержка перед повтором (мс)
     * @param maxDelay Максимальная задержка (мс)
     * @param factor Множитель роста задержки (например, 2.0)
     * @param comparator Проверка результата: true — вернуть его без повтора
     * @param block Блок кода, который будет выполнен
    */
    suspend inline fun <T> retryOnError(
        times: Int,
        initialDelay: Long,
        maxDelay: Long,
        factor: Double,
        crossinline comparator: suspend (ExecutionResult<T>) -> Boolean,
        crossinline block: suspend () -> ExecutionResult<T>
    ): ExecutionResult<T> {
        // Makes times - 1 checked attempts with a delay after each, then one final attempt whose
        // result is returned unchecked. For example, with times 3, initialDelay 100, factor 2.0
        // and maxDelay 150: the block runs, waits 100, and the delay becomes 150 (200 capped); the
        // block runs, waits 150, and the third result is returned. With times of 1 or less, the
        // block runs once with no delay.
        var currentDelay = initialDelay

        repeat(times - 1) {
            val result = block()
            if (comparator(result)) {
                return result
            }
            delay(currentDelay)
            currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
        }
        return block()
    }

}
