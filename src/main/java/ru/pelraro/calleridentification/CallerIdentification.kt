package ru.pelraro.calleridentification

/**
 * Caller identification as configured; its text form is the state sent with the app start event.
 */
class CallerIdentification(private val config: CallerIdentificationConfig) {

    override fun toString(): String =
        "notification_enabled=${config.isNotificationEnabled}, update_period=${config.updatePeriod}"
}
