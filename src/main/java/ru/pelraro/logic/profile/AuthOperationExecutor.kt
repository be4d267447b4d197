package ru.pelraro.logic.profile

import ru.pelraro.logic.processors.auth.AuthApiResult
import ru.pelraro.mailbox.cmd.ExecutorSelector

/**
 * Runs requests that need the account's authorization: a refused one is handed to the no-auth
 * handling and repeated once the account is authorized again.
 */
interface AuthOperationExecutor {

    suspend fun <T> execute(operation: suspend (OperationContext) -> ConnectionResult<AuthApiResult<T>>): ApiResult<T>

    /**
     * Where the operation runs its commands.
     */
    class OperationContext(val authApi: ExecutorSelector)
}
