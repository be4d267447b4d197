/*
 * Holds the settings of one background job as properties that only the nested Builder can set, and
 * WorkSchedulerImpl turns them into WorkManager requests. A Builder takes the worker class and
 * unique name, its setters change the single instance it owns and return the builder for chaining,
 * and build hands back that same instance. Without setters the request is one-time, has no delay
 * and no constraints, replaces existing work, uses a 15-minute repeat with a 5-minute flex, and
 * has a 15-minute exponential backoff that stays disabled.
 */
package ru.pelraro.march.internal.work

import androidx.work.BackoffPolicy
import androidx.work.Data
import androidx.work.Worker
import java.util.concurrent.TimeUnit

class WorkRequest private constructor() {
    var inputData: Data = Data.EMPTY
        private set
        get

    var initialDelay: Long = 0
        private set

    var initialDelayUnit: TimeUnit = TimeUnit.MINUTES
        private set

    var constraints: List<Constraints> = listOf()
        private set

    var uniqueId: String = ""
        private set

    var existingWorkRule: ExistingWorkRule = ExistingWorkRule.REPLACE
        private set

    /**
     * The repeat and flex values are read only on the periodic path, which requires isPeriodic to
     * be true.
     */
    var repeatInterval: Long = 15
        private set

    var repeatIntervalUnit: TimeUnit = TimeUnit.MINUTES
        private set

    var flexInterval: Long = 5
        private set

    var flexIntervalUnit: TimeUnit = TimeUnit.MINUTES
        private set

    var workerClass: Class<out Worker> = Worker::class.java
        private set

    var backoffPolicy: BackoffPolicy = BackoffPolicy.EXPONENTIAL
        private set

    var backoffDelay: Long = 15
        private set

    var backoffDelayUnit: TimeUnit = TimeUnit.MINUTES
        private set

    /**
     * Only setPeriodic sets this, and WorkSchedulerImpl chooses the periodic or one-time path from
     * it.
     */
    var isPeriodic: Boolean = false
        private set

    /**
     * The backoff fields are passed on only while this is true.
     */
    var isBackoffEnabled: Boolean = false
        private set

    class Builder<W : Worker>(workerClass: Class<W>, uniqueId: String) {

        private val workRequest: WorkRequest = WorkRequest()

        init {
            workRequest.workerClass = workerClass
            workRequest.uniqueId = uniqueId
        }

        fun setConstraints(vararg constraints: Constraints): Builder<W> {
            // Each call replaces the earlier list; a repeated entry is kept but maps to the same
            // requirement.
            workRequest.constraints = constraints.toList()
            return this
        }

        fun setInputData(inputData: Data): Builder<W> {
            workRequest.inputData = inputData
            return this
        }

        fun setExistingWorkRule(rule: ExistingWorkRule): Builder<W> {
            workRequest.existingWorkRule = rule
            return this
        }

        fun setFlexInterval(flexDuration: Long, timeUnit: TimeUnit): Builder<W> {
            workRequest.apply {
                flexInterval = flexDuration
                flexIntervalUnit = timeUnit
            }
            return this
        }

        fun setInitialDelay(delay: Long, timeUnit: TimeUnit): Builder<W> {
            workRequest.apply {
                initialDelay = delay
                initialDelayUnit = timeUnit
            }
            return this
        }

        fun setPeriodic(duration: Long, timeUnit: TimeUnit): Builder<W> {
            workRequest.apply {
                isPeriodic = true
                repeatInterval = duration
                repeatIntervalUnit = timeUnit
            }
            return this
        }

        /**
         * Returns the instance itself, not a copy, so setters called after build still change the
         * returned request.
         */
        fun build() = workRequest
    }

    enum class ExistingWorkRule {
        KEEP,
        REPLACE
    }

    enum class Constraints {
        NETWORK,
        NOT_LOW_BATTERY,
        CHARGING,
        IDLE,
        NOT_LOW_STORAGE
    }

    companion object
}
