package ru.pelraro.mailbox.cmd

import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The future result of an executed command. Observers are called on the scheduler they were added
 * with once the result is there, at once when it is there already.
 */
abstract class ObservableFuture<T> : Cancelable {

    /**
     * Receives the outcome of a future: one of the three calls, once.
     */
    interface Observer<T> {
        fun onDone(result: T?)

        fun onError(e: java.lang.Exception?)

        fun onCancelled()
    }

    abstract fun observe(scheduler: Scheduler, observer: Observer<in T>): ObservableFuture<T>

    abstract fun isDone(): Boolean

    /**
     * Blocks until the result is there.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    abstract fun getOrThrow(): T

    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    abstract fun getOrThrow(timeout: Long, unit: TimeUnit): T

    /**
     * Turns a result of this future into another value.
     */
    fun interface Mapper<in T, out R> {
        fun map(value: T): R
    }

    /**
     * A future of this future's result passed through the mapper; cancelling it cancels this one.
     */
    fun <R> map(mapper: Mapper<T, R>): ObservableFuture<R> = MappedFuture(this, mapper)

    private class MappedFuture<T, R>(
        private val source: ObservableFuture<T>,
        private val mapper: Mapper<T, R>
    ) : ObservableFuture<R>() {

        override fun observe(scheduler: Scheduler, observer: Observer<in R>): ObservableFuture<R> {
            source.observe(scheduler, object : Observer<T> {
                override fun onDone(result: T?) {
                    observer.onDone(result?.let { mapper.map(it) })
                }

                override fun onError(e: java.lang.Exception?) = observer.onError(e)

                override fun onCancelled() = observer.onCancelled()
            })
            return this
        }

        override fun isDone(): Boolean = source.isDone()

        override fun getOrThrow(): R = mapper.map(source.getOrThrow())

        override fun getOrThrow(timeout: Long, unit: TimeUnit): R = mapper.map(source.getOrThrow(timeout, unit))

        override fun cancel() = source.cancel()
    }

    fun observeResult(scheduler: Scheduler, observer: OnCompleted<T>): ObservableFuture<T> =
        observe(scheduler, observer)

    /**
     * Suspends until the future is done; cancelling the coroutine cancels the future.
     */
    suspend fun await(): ExecutionResult<T> = suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { cancel() }
        observe(Schedulers.immediate(), object : OnCompleted<T>() {
            override fun onComplete(executionResult: ExecutionResult<T>) {
                if (continuation.isActive) {
                    continuation.resume(executionResult)
                }
            }
        })
    }
}
