package ru.pelraro.march.internal.work.exception

/**
 * WorkManager failed to initialize; the cause is what it threw.
 */
class WorkManagerInitializationException(cause: Throwable) : RuntimeException(cause)
