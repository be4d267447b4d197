/*
 * Runs an authorized operation and turns its answer into an ApiResult. A thrown exception or an
 * unresolved refusal gives Error(true), a timeout gives Error(false), and a value gives Success.
 * When the processor resolves a refusal, the operation runs again with the same context.
 */
package ru.pelraro.logic.profile

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.logic.processors.auth.AuthApiResult
import ru.pelraro.logic.processors.auth.AuthApiResultProcessorImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs the operation on the request arbiter; a timeout is a connection error, a refusal that
 * cannot be resolved an unknown error. After a resolved refusal the operation runs again, up to
 * MAX_ATTEMPTS times in all.
 */
@LogConfig(logTag = "AuthOperationExecutorImpl")
class AuthOperationExecutorImpl(
    private val processor: AuthApiResultProcessorImpl,
    private val requestArbiter: RequestArbiter
) : AuthOperationExecutor {

    override suspend fun <T> execute(
        operation: suspend (AuthOperationExecutor.OperationContext) -> ConnectionResult<AuthApiResult<T>>
    ): ApiResult<T> {
        val context = AuthOperationExecutor.OperationContext(requestArbiter)
        // With MAX_ATTEMPTS 2, a refusal that is resolved and then a second resolved refusal leave
        // the loop and reach the final Error(true).
        repeat(MAX_ATTEMPTS) {
            val result = try {
                operation(context)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log.e("Operation failed", e)
                return ApiResult.Error(true)
            }
            when (result) {
                is ConnectionResult.Timeout -> return ApiResult.Error(false)
                is ConnectionResult.Success -> when (val outcome = processor.process(result.data)) {
                    is AuthApiResultProcessorImpl.Outcome.Value -> return ApiResult.Success(outcome.value)
                    is AuthApiResultProcessorImpl.Outcome.Refused -> return ApiResult.Error(true)
                    is AuthApiResultProcessorImpl.Outcome.Retry -> log.i("Authorized again, repeat")
                }
            }
        }
        return ApiResult.Error(true)
    }

    companion object {
        private const val MAX_ATTEMPTS = 2
        private val log = Log.getLog(AuthOperationExecutorImpl::class.java)
    }
}
