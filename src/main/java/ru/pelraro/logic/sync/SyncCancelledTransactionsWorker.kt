/*
 * WorkManager worker that builds a data manager, takes its app status with getOrThrow and maps an
 * OK status to success. Every other status, and any exception thrown while getting it, ends the
 * work as failure.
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
 * Tells the server of the money transfers the user cancelled, once the network is there.
 */
@LogConfig(logLevel = Level.D, logTag = "SyncCancelledTransactionsWorker")
class SyncCancelledTransactionsWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    private val log = Log.getLog(SyncCancelledTransactionsWorker::class)

    override fun doWork(): Result {
        // A fresh data manager is created for this run from the application context.
        val dataManager = InitializedDataManager.createDataManager(applicationContext)
        return try {
            val status = dataManager.appStatusFuture.getOrThrow()
            // Failure is returned rather than retry, so WorkManager does not run this request
            // again.
            if (status is CommandStatus.OK<*>) Result.success() else Result.failure()
        } catch (error: Exception) {
            // Logged here because the returned Result carries no cause.
            log.e("SyncCancelledTransactionsWorker error", error)
            Result.failure()
        }
    }

    /**
     * Sends the cancelled transfers; with none pending there is nothing to send.
     */
    class CancelAllTransactionsCommand(private val context: Context) : Command<Void?, CommandStatus<*>>(null) {
        /**
         * Completes at once with an OK status and no data.
         */
        override fun onExecute(selector: ExecutorSelector): CommandStatus<*> = CommandStatus.OK<Any>()
    }

}
