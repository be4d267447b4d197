package ru.pelraro.error_resolver.interceptor

import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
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
     * Waits for the result: of a server command, the data of its OK status (null for any other
     * status); null when the command failed or was cancelled.
     */
    @Suppress("UNCHECKED_CAST")
    fun get(): T? = try {
        when (val result: Any? = future.getOrThrow()) {
            is CommandStatus.OK<*> -> result.data as T?
            is CommandStatus<*> -> null
            else -> result as T?
        }
    } catch (e: Exception) {
        null
    }

    /**
     * Waits for the result and passes it through the interceptor.
     */
    suspend fun <O> await(interceptor: ResultInterceptor<ExecutionResult<T>, O>): O = interceptor.intercept(await())
}
