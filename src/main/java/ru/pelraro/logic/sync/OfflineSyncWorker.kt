/*
 * Background job that submits one serialized Bundle, carried in its custom parameters, as a
 * command through the data manager and waits for the outcome. An OK status means success; any
 * other status, or an exception during submission, means failure without retry.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.serialization.SerializableBundle

@LogConfig(logLevel = Level.D, logTag = "OfflineSyncWorker")
class OfflineSyncWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val params: Params
) : Worker(context, workerParams) {

    private val log = Log.getLog(OfflineSyncWorker::class)

    override fun doWork(): Result {
        val dataManager = InitializedDataManager.createDataManager(applicationContext)
        // extra must be set when the work is created; it is unwrapped before the try block,
        // outside its error handling.
        val bundle = params.extra!!.value()
        return try {
            val status = dataManager.submitBundleCommand(bundle).getOrThrow()
            if (status is CommandStatus.OK<*>) return Result.success() else Result.failure()
        } catch (error: Exception) {
            log.e("OfflineSyncWorker error", error)
            Result.failure()
        }
    }

    class Params : CustomWorkerParameters() {
        var extra: SerializableBundle? by serializable()
    }

    companion object
}
