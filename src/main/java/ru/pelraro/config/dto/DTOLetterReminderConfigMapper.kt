/*
 * Maps the important letter reminder section into ReminderConfiguration, converting only the
 * minimum time from minutes to milliseconds.
 */
package ru.pelraro.config.dto

import java.util.concurrent.TimeUnit
import ru.pelraro.config.Configuration.ReminderConfiguration
import ru.pelraro.mailapp.DTOConfiguration

/**
 * The minimum reminder time is configured in minutes and kept in milliseconds.
 */
internal class DTOLetterReminderConfigMapper : DTOMapper<DTOConfiguration.Config.ImportantLetterReminder, ReminderConfiguration> {

    /**
     * toLong comes before the conversion so the product is computed as a Long; for example, 30
     * minutes gives 1,800,000 ms. defaultCustomOffset is only widened, not converted.
     */
    override fun map(from: DTOConfiguration.Config.ImportantLetterReminder): ReminderConfiguration =
        ReminderConfiguration(from.isEnabled, from.morning, from.afternoon, from.evening, from.diffInMinutes,
            TimeUnit.MINUTES.toMillis(from.minTimeInMinutes.toLong()), from.defaultCustomOffset.toLong())
}
