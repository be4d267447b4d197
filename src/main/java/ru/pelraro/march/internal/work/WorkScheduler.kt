package ru.pelraro.march.internal.work

/**
 * Schedules background work by its unique id.
 */
interface WorkScheduler {

    fun getWorkInfos(uniqueName: String): List<WorkInfo>

    fun cancelWork(workId: String)

    fun enqueue(workRequest: WorkRequest)

    /**
     * The same as enqueue.
     */
    fun schedule(workRequest: WorkRequest) = enqueue(workRequest)
}
