/*
 * Lists the dependencies that the PIN feature takes from its host: analytics, data repository,
 * resolver and background setter, each wrapped in an AppProvider.
 */
package ru.pelraro.pin.setup

import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.march.pechkin.Component
import ru.pelraro.pin.PinAnalytics
import ru.pelraro.pin.PinDataRepository
import ru.pelraro.pin.PinResolver
import ru.pelraro.pin.background.BackgroundSetter

interface PinComponent : Component {

    val analytics: AppProvider<PinAnalytics>

    val dataRepository: AppProvider<PinDataRepository>

    val pinResolver: AppProvider<PinResolver>

    val backgroundSetter: AppProvider<BackgroundSetter>
}
