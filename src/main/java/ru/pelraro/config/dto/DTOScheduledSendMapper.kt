/*
 * Maps the schedule send section to a Schedule through a private data class that holds three
 * values.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.Schedule
import ru.pelraro.mailapp.DTOConfiguration

/**
 * The schedule is on when scheduled sending is; the interval is the default delay in minutes.
 */
internal class DTOScheduledSendMapper : DTOMapper<DTOConfiguration.Config.ScheduleSendConfig, Schedule> {

    /**
     * delay is widened to Long, and defaultTab is stored as the start time.
     */
    override fun map(from: DTOConfiguration.Config.ScheduleSendConfig): Schedule =
        ScheduleImpl(from.defaultTab, from.delay.toLong(), from.isScheduleSend)

    private data class ScheduleImpl(
        private val startTime: String,
        private val interval: Long,
        private val enabled: Boolean
    ) : Schedule {
        override fun getStartTime(): String = startTime
        override fun getInterval(): Long = interval
        override fun isEnabled(): Boolean = enabled
        // The default delay in minutes and the interval return the same stored value.
        override fun getDefaultDelayMinutes(): Long = interval
        // The default tab name and the start time return the same stored string.
        override fun getDefaultTabName(): String = startTime
    }
}
