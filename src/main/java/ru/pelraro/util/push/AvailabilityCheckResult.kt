package ru.pelraro.util.push

import android.content.Context

/**
 * Whether a push service is available and, if not, whether the user can make it available.
 */
interface AvailabilityCheckResult {

    fun isAvailable(): Boolean

    fun isUserRecoverable(): Boolean

    /**
     * Shows the user what to do to make the service available.
     */
    fun showUserRecoveryNotification(context: Context)
}
