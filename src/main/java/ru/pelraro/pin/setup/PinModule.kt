/*
 * Implements PinComponent by keeping the four providers given to its constructor and returning
 * them unchanged, so the caller chooses each dependency.
 */
package ru.pelraro.pin.setup

import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.pin.PinAnalytics
import ru.pelraro.pin.PinDataRepository
import ru.pelraro.pin.PinResolver
import ru.pelraro.pin.background.BackgroundSetter

class PinModule(
    override val analytics: AppProvider<PinAnalytics>,
    override val dataRepository: AppProvider<PinDataRepository>,
    override val pinResolver: AppProvider<PinResolver>,
    override val backgroundSetter: AppProvider<BackgroundSetter>,
) : PinComponent
