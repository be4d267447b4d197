package ru.pelraro.calleridentification.setup

import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.calleridentification.CallerIdentificationConfig
import ru.pelraro.march.pechkin.AppProvider

/**
 * Holds the providers caller identification works with (work scheduling, its statistics, settings,
 * call component settings, the configuration and the request arbiter) and builds the caller
 * identification, once, from the configuration.
 */
class CallerIdentModule(
    val workScheduler: AppProvider<out Any>,
    val statisticDataRepository: AppProvider<out Any>,
    val settingsRepository: AppProvider<out Any>,
    val callComponentSettings: AppProvider<out Any>,
    val config: AppProvider<CallerIdentificationConfig>,
    val requestArbiter: AppProvider<out Any>,
) : CallerIdentComponent {

    override val callerIdentification: AppProvider<CallerIdentification> = singleton {
        CallerIdentification(config.get(it))
    }
}
