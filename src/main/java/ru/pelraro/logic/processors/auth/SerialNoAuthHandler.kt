package ru.pelraro.logic.processors.auth

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Handles one refused authorization at a time, so that parallel requests do not ask the user twice.
 */
class SerialNoAuthHandler(private val handler: NoAuthHandler) : NoAuthHandler {

    private val mutex = Mutex()

    override suspend fun handle(result: AuthApiResult<*>): Boolean = mutex.withLock { handler.handle(result) }
}
