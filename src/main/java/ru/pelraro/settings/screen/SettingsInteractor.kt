/*
 * Base for settings interactors that expose their item list through a data channel.
 */
package ru.pelraro.settings.screen

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

abstract class SettingsInteractor<T> : Interactor() {
    abstract val channel: DataChannel<List<T>>
}
