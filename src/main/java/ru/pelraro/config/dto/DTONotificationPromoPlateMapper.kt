package ru.pelraro.config.dto

import ru.pelraro.config.StorageProvider
import ru.pelraro.logic.plates.ShowRule
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.utils.TimeProvider

/**
 * The plate shows at most the configured number of times, once a period of the configured days.
 */
internal class DTONotificationPromoPlateMapper(private val storageProvider: StorageProvider, private val timeProvider: TimeProvider) : DTOMapper<DTOConfiguration.Config.NotificationFilterPromo, ShowRule> {

    override fun map(from: DTOConfiguration.Config.NotificationFilterPromo): ShowRule =
        ShowRule(storageProvider, timeProvider, from.maxImpressions, from.periodInDays)
}
