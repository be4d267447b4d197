/*
 * Reports PIN entry events: a failed action, failed or successful results.
 */
package ru.pelraro.pin

/**
 * PIN entry events.
 */
interface PinAnalytics {

    fun pinEnterActionFailed()

    fun pinEnterResultFailed()

    fun pinEnterResultSuccess()
}
