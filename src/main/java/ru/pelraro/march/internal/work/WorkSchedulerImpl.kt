/*
 * Adapts this module's WorkRequest to WorkManager. enqueue picks the periodic or one-time path by
 * isPeriodic, and both paths translate constraints, input data, optional backoff and the
 * existing-work rule. The job is enqueued under the request's uniqueId, and lookup and
 * cancellation use that same unique name. WorkManager's WorkInfo results are mapped back to the
 * module's own WorkInfo with the same id, tags and run attempt count.
 */
package ru.pelraro.march.internal.work

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

internal class WorkSchedulerImpl(private val workManager: WorkManager) : WorkScheduler {

    /**
     * Folds every entry into one Constraints.Builder; let discards the setter's result and carries
     * the same builder forward. For example, [NETWORK, CHARGING] needs a connected network and
     * charging, while an empty list needs nothing.
     */
    private fun toWorkConstraints(workConstraints: List<WorkRequest.Constraints>) =
        workConstraints.fold(Constraints.Builder()) { builder, constraints ->
            when (constraints) {
                WorkRequest.Constraints.NETWORK -> builder.setRequiredNetworkType(
                    NetworkType.CONNECTED
                )
                WorkRequest.Constraints.NOT_LOW_BATTERY -> builder.setRequiresBatteryNotLow(true)
                WorkRequest.Constraints.CHARGING -> builder.setRequiresCharging(true)
                WorkRequest.Constraints.IDLE -> builder.setRequiresDeviceIdle(true)
                WorkRequest.Constraints.NOT_LOW_STORAGE -> builder.setRequiresStorageNotLow(true)
            }.let { builder }
        }.build()

    /**
     * The when must stay exhaustive, so a WorkManager state with no counterpart here would stop
     * compilation.
     */
    private fun toWorkInfoState(state: WorkInfo.State) = when (state) {
        WorkInfo.State.ENQUEUED -> ru.pelraro.march.internal.work.WorkInfo.State.ENQUEUED
        WorkInfo.State.RUNNING -> ru.pelraro.march.internal.work.WorkInfo.State.RUNNING
        WorkInfo.State.SUCCEEDED -> ru.pelraro.march.internal.work.WorkInfo.State.SUCCEEDED
        WorkInfo.State.FAILED -> ru.pelraro.march.internal.work.WorkInfo.State.FAILED
        WorkInfo.State.BLOCKED -> ru.pelraro.march.internal.work.WorkInfo.State.BLOCKED
        WorkInfo.State.CANCELLED -> ru.pelraro.march.internal.work.WorkInfo.State.CANCELLED
    }

    private fun toWorkInfo(info: WorkInfo): ru.pelraro.march.internal.work.WorkInfo {
        return ru.pelraro.march.internal.work.WorkInfo(
            info.id,
            toWorkInfoState(info.state),
            info.tags,
            info.runAttemptCount
        )
    }

    private fun enqueueOneTime(workRequest: WorkRequest) {
        val workManagerRequestBuilder =
            OneTimeWorkRequest.Builder(workRequest.workerClass)
                .setConstraints(toWorkConstraints(workRequest.constraints))
                .setInputData(workRequest.inputData)
        // Only a positive delay is set; zero or a negative value leaves WorkManager's default of
        // starting without delay.
        if (workRequest.initialDelay > 0) {
            workManagerRequestBuilder.setInitialDelay(
                workRequest.initialDelay,
                workRequest.initialDelayUnit
            )
        }
        // When disabled, WorkManager keeps its own default backoff criteria.
        if (workRequest.isBackoffEnabled) {
            workManagerRequestBuilder.setBackoffCriteria(
                workRequest.backoffPolicy,
                workRequest.backoffDelay,
                workRequest.backoffDelayUnit
            )
        }
        val workManagerRequest = workManagerRequestBuilder.build()
        // KEEP leaves an existing unfinished job with this name in place and drops the new one;
        // REPLACE cancels that job and enqueues this one.
        workManager.enqueueUniqueWork(
            workRequest.uniqueId,
            when (workRequest.existingWorkRule) {
                WorkRequest.ExistingWorkRule.KEEP -> ExistingWorkPolicy.KEEP
                WorkRequest.ExistingWorkRule.REPLACE -> ExistingWorkPolicy.REPLACE
            },
            workManagerRequest
        )
    }

    private fun enqueuePeriodic(workRequest: WorkRequest) {
        // WorkManager raises repeat and flex to its minimums, so with the defaults the job runs
        // once every 15 minutes, inside the last 5 minutes of each period.
        val workManagerRequestBuilder =
            PeriodicWorkRequest.Builder(
                workRequest.workerClass,
                workRequest.repeatInterval,
                workRequest.repeatIntervalUnit,
                workRequest.flexInterval,
                workRequest.flexIntervalUnit
            )
                .setInitialDelay(workRequest.initialDelay, workRequest.initialDelayUnit)
                .setConstraints(toWorkConstraints(workRequest.constraints))
                .setInputData(workRequest.inputData)
        if (workRequest.isBackoffEnabled) {
            workManagerRequestBuilder.setBackoffCriteria(
                workRequest.backoffPolicy,
                workRequest.backoffDelay,
                workRequest.backoffDelayUnit
            )
        }
        val workManagerRequest = workManagerRequestBuilder.build()
        workManager.enqueueUniquePeriodicWork(
            workRequest.uniqueId,
            when (workRequest.existingWorkRule) {
                WorkRequest.ExistingWorkRule.KEEP -> ExistingPeriodicWorkPolicy.KEEP
                WorkRequest.ExistingWorkRule.REPLACE -> ExistingPeriodicWorkPolicy.REPLACE
            },
            workManagerRequest
        )
    }

    /**
     * get blocks the calling thread until WorkManager's future completes, and a failed lookup
     * surfaces as an exception from get.
     */
    override fun getWorkInfos(uniqueName: String) =
        workManager.getWorkInfosForUniqueWork(uniqueName).get().map { toWorkInfo(it) }

    /**
     * Cancels whatever is enqueued under this unique name, one-time or periodic alike.
     */
    override fun cancelWork(workId: String) {
        workManager.cancelUniqueWork(workId)
    }

    override fun enqueue(workRequest: WorkRequest) {
        if (workRequest.isPeriodic)
            enqueuePeriodic(workRequest)
        else
            enqueueOneTime(workRequest)
    }

}
