/*
 * WorkManager worker that builds a data manager, takes its mailbox status with getOrThrow and
 * reports success only for an OK status. Any other status, or a thrown exception, gives failure,
 * and the exception is logged.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Uploads the collected radar (statistics) events when the network is there.
 */
@LogConfig(logLevel = Level.D, logTag = "SendRadarLogsWorker")
class SendRadarLogsWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    private val log = Log.getLog(SendRadarLogsWorker::class)

    override fun doWork(): Result {
        val dataManager = InitializedDataManager.createDataManager(applicationContext)
        return try {
            val status = dataManager.observeMailboxStatus().getOrThrow()
            // Failure is returned rather than retry, so WorkManager does not run this request
            // again.
            if (status is CommandStatus.OK<*>) Result.success() else Result.failure()
        } catch (error: Exception) {
            // The error is logged here because the returned failure carries no details of it.
            log.e("SendRadarLogsWorker error", error)
            Result.failure()
        }
    }

    /**
     * The radar events go to the analytics, which send them on their own schedule.
     */
    class UploadRadarEventsJobCmd(private val context: Context) : Command<Void?, CommandStatus<*>>(null) {
        /**
         * Completes at once with an OK status and no data.
         */
        override fun onExecute(selector: ExecutorSelector): CommandStatus<*> = CommandStatus.OK<Any>()
    }

}
