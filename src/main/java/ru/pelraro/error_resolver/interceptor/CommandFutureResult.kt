package ru.pelraro.error_resolver.interceptor

import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.mailbox.cmd.ObservableFuture

/**
 * An executed command together with the future of its result.
 */
class CommandFutureResult<T>(
    val future: ObservableFuture<T>,
    val command: Command<*, T>
) {

    suspend fun await(): ExecutionResult<T> = future.await()

    /**
     * Waits for the result and passes it through the interceptor.
     */
    suspend fun <O> await(interceptor: ResultInterceptor<ExecutionResult<T>, O>): O = interceptor.intercept(await())
}
