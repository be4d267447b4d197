/*
 * Bridges a callback-based access check to a coroutine. The action is launched in the caller's
 * scope on the given dispatcher only from the callback that receives the holder. Both a cancelled
 * and a denied access go to onCancel; the cancelled callback also returns true.
 */
package ru.pelraro.interactor

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * The actions run on [dispatcher]; their failures are logged before [onException] hears of them.
 */
@LogConfig(logTag = "AccessCoroutineExecutor")
class AccessCoroutineExecutorImpl(
    private val dataManager: DataManager,
    private val dispatcher: CoroutineDispatcher,
    private val analytics: MailAppAnalytics
) : AccessCoroutineExecutor {

    override fun execute(
        dataAccess: InteractorAccessInvoker,
        scope: CoroutineScope,
        onCancel: () -> Unit,
        onException: (Throwable) -> Unit,
        onExecute: suspend (AccessCallBackHolder) -> Unit
    ) {
        // The Job from launch is not returned, so callers can cancel the action only through the
        // scope they pass in.
        dataAccess.access(
            onCancelled = {
                onCancel()
                true
            },
            onAccessDenied = { onCancel() }
        ) { holder ->
            scope.launch(dispatcher) {
                try {
                    onExecute(holder)
                } catch (e: CancellationException) {
                    // This catch has to come before the Exception one, because
                    // CancellationException is itself an Exception. Otherwise a cancellation would
                    // be logged and reported to onException.
                    onCancel()
                    // Rethrown after onCancel so that the coroutine still ends as cancelled
                    // instead of completing normally.
                    throw e
                } catch (e: Exception) {
                    // Only Exception is caught here; an Error thrown by the action is neither
                    // logged nor passed to onException.
                    log.e("Access action failed", e)
                    onException(e)
                }
            }
        }
    }

    companion object {
        private val log = Log.getLog(AccessCoroutineExecutorImpl::class.java)
    }
}
