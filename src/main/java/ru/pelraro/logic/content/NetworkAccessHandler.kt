package ru.pelraro.logic.content

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.io.IOException

/**
 * Handles a command that failed on the network (an IOException): the holder's callback is told
 * that access was denied.
 */
@LogConfig(logTag = "NetworkAccessHandler", logLevel = Level.D)
class NetworkAccessHandler(
    private val dataManager: DataManager,
    private val holder: AccessCallBackHolder
) : AccessNetworkErrorHandler {

    override suspend fun handleNetworkError(exception: Throwable?): Boolean {
        if (exception !is IOException) {
            return false
        }
        log.e("network error", exception)
        withContext(Dispatchers.Main) { holder.accessCallBack?.onAccessDenied() }
        return true
    }

    companion object {
        private val log = Log.getLog(NetworkAccessHandler::class.java)
    }
}
