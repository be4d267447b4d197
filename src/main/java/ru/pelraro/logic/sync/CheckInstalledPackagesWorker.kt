/*
 * Background job that loads the package-checker items from the current configuration and runs the
 * installed-package check through the data manager, blocking until it finishes. Only an OK status
 * maps to success; any other status, or an exception while waiting, gives failure, so WorkManager
 * does not retry this work.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "CheckInstalledPackagesWorker")
class CheckInstalledPackagesWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    private val log = Log.getLog(CheckInstalledPackagesWorker::class)

    override fun doWork(): Result {
        val list = ConfigurationRepository
            .from(applicationContext)
            .getConfiguration()
            .packageCheckerItems
        val dataManager = InitializedDataManager.createDataManager(applicationContext)
        return try {
            val status = dataManager.checkInstalledPackages(list).getOrThrow()
            if (status is CommandStatus.OK<*>) return Result.success() else Result.failure()
        } catch (error: Exception) {
            // The exception is logged rather than rethrown, so the worker always ends with a
            // definite result.
            log.e("CheckInstalledPackagesWorker error", error)
            Result.failure()
        }
    }

    companion object
}
