package ru.pelraro.mailbox.cmd

import java.util.concurrent.CancellationException

/**
 * How the execution of a command ended: with a value, with an exception, cancelled, or with the
 * waiting thread interrupted.
 */
sealed class ExecutionResult<T> {

    class Success<T>(val value: T) : ExecutionResult<T>() {
        val result: T
            get() = value
    }

    class Exception<T>(val throwable: Throwable?) : ExecutionResult<T>() {
        val error: Throwable?
            get() = throwable
    }

    class Cancelled<T>(val exception: CancellationException = CancellationException()) : ExecutionResult<T>()

    class Interrupted<T>(val exception: InterruptedException = InterruptedException()) : ExecutionResult<T>()

    /**
     * Runs the block whatever the outcome, and hands this result on.
     */
    fun doOnComplete(block: () -> Unit): ExecutionResult<T> {
        block()
        return this
    }

    /**
     * The value of a successful execution; any other outcome is thrown.
     */
    fun successOrThrow(): T = when (this) {
        is Success -> value
        is Exception -> throw throwable ?: RuntimeException("Command failed")
        is Cancelled -> throw exception
        is Interrupted -> throw exception
    }
}
