package ru.pelraro.util.push

import android.content.Context

/**
 * Not available, and nothing the user can do about it.
 */
class AvailabilityCheckResultNotAvailable : AvailabilityCheckResult {

    override fun isAvailable() = false

    override fun isUserRecoverable() = false

    override fun showUserRecoveryNotification(context: Context) {}
}
