package ru.pelraro.calleridentification

/**
 * The caller identification section of the remote configuration: whether it notifies, and how
 * often (in hours) its data is updated.
 */
data class CallerIdentificationConfig(val isNotificationEnabled: Boolean, val updatePeriod: Int) {

    /** Whether caller identification shows anything: it does so by its notification. */
    val isEnabled: Boolean
        get() = isNotificationEnabled
}
