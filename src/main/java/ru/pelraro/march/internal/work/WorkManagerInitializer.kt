/*
 * Initializes WorkManager with a custom worker factory, the package name as the default process,
 * and an exception handler, then returns the instance. If WorkManager reports an initialization
 * failure, the optional listener is told first, and the error is then rethrown wrapped in
 * WorkManagerInitializationException.
 */
package ru.pelraro.march.internal.work

import android.annotation.SuppressLint
import android.content.Context
import androidx.work.Configuration
import androidx.work.InitializationExceptionHandler
import androidx.work.WorkManager
import ru.pelraro.march.internal.work.exception.InitializationExceptionListener
import ru.pelraro.march.internal.work.exception.WorkManagerInitializationException

object WorkManagerInitializer {

    @JvmStatic
    fun createWorkManager(
        context: Context,
        initializationExceptionListener: InitializationExceptionListener?
    ): WorkManager {
        // Work runs in the app's main process, the one named after the package.
        val configurationBuilder = Configuration.Builder()
            .setWorkerFactory(CustomWorkerFactory())
            .setDefaultProcessName(context.packageName)
        // initialize must come before getInstance, and WorkManager allows it only once per
        // process, so a second createWorkManager call throws here.
        WorkManager.initialize(
            context,
            configurationBuilder.withExceptionHandler(
                InternalInitializationExceptionHandler(initializationExceptionListener)
            ).build()
        )
        return WorkManager.getInstance(context)
    }

    /**
     * Wrapping the restricted setter in an extension keeps the lint suppression on this one call;
     * run returns the same builder so the chain continues.
     */
    @SuppressLint("RestrictedApi")
    private fun Configuration.Builder.withExceptionHandler(
        exceptionHandler: InternalInitializationExceptionHandler
    ) = run { setInitializationExceptionHandler(exceptionHandler) }

    @SuppressLint("RestrictedApi")
    private class InternalInitializationExceptionHandler
        (
            private val initializationExceptionListener: InitializationExceptionListener?
        ): InitializationExceptionHandler {
        // The listener is called before the throw, so it sees the original throwable while the
        // caller gets it wrapped.
        override fun handleException(throwable: Throwable) {
            initializationExceptionListener?.onInitializationError(throwable)
            throw WorkManagerInitializationException(throwable)
        }
    }

}
