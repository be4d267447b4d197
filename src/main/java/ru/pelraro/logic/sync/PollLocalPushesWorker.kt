/*
 * Background job that calls observeAccountStatus on the data manager and blocks until it
 * completes, mapping an OK status to success and any other status or exception to failure.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "PushFolderSyncWorker")
class PollLocalPushesWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    private val log = Log.getLog(PushFolderSyncWorker::class)

    override fun doWork(): Result {
        val dataManager = InitializedDataManager.createDataManager(applicationContext)
        return try {
            val status = dataManager.observeAccountStatus().getOrThrow()
            if (status is CommandStatus.OK<*>) return Result.success() else Result.failure()
        } catch (error: Exception) {
            // The error is logged and not rethrown, so WorkManager sees a failure and does not
            // retry.
            log.e("PushFolderSyncWorker error", error)
            Result.failure()
        }
    }

    companion object
}
