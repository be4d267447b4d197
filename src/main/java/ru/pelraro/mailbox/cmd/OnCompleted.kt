/*
 * Turns the three observer calls into one ExecutionResult for onComplete. A result becomes
 * Success, an InterruptedException becomes Interrupted, any other error becomes Exception, and a
 * cancel becomes Cancelled.
 */
package ru.pelraro.mailbox.cmd

import java.util.concurrent.CancellationException

/**
 * An observer that gets every outcome of a future as one ExecutionResult.
 */
abstract class OnCompleted<T> : ObservableFuture.Observer<T> {

    abstract fun onComplete(executionResult: ExecutionResult<T>)

    @Suppress("UNCHECKED_CAST")
    override fun onDone(result: T?) {
        // Unchecked cast: a null result gives a Success holding null.
        onComplete(ExecutionResult.Success(result as T))
    }

    override fun onError(e: java.lang.Exception?) {
        if (e is InterruptedException) {
            onComplete(ExecutionResult.Interrupted(e))
        } else {
            onComplete(ExecutionResult.Exception(e))
        }
    }

    override fun onCancelled() {
        onComplete(ExecutionResult.Cancelled(CancellationException()))
    }
}
