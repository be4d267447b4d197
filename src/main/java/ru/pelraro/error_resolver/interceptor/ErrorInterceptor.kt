/*
 * Unwraps an ExecutionResult into its value for a suspending caller and turns every other outcome
 * into an exception.
 */
package ru.pelraro.error_resolver.interceptor

import java.util.concurrent.CancellationException

import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.mailbox.cmd.ExecutionResult

class ErrorInterceptor<R : Any>(private val handler: AccessErrorExceptionHandler) : ResultInterceptor<ExecutionResult<R>, R> {

    override suspend fun intercept(result: ExecutionResult<R>): R {
        return when (result) {
            is ExecutionResult.Interrupted,
            is ExecutionResult.Cancelled -> throw CancellationException()
            is ExecutionResult.Success -> return result.value
            is ExecutionResult.Exception -> {
                val throwable = result.throwable ?: throw CancellationException()
                // A true result from the handler means the error was dealt with, so the caller
                // gets a plain cancellation; false rethrows the original throwable unchanged.
                if (handler.handle(throwable)) {
                    throw CancellationException()
                }
                throw throwable
            }
        }
    }
}
