/*
 * Holds a fixed list of settings items and posts it on its channel when created.
 */
package ru.pelraro.settings.screen

import ru.pelraro.march.channel.DataChannel

internal class PredefinedSettingsInteractor<T>(private val items: List<T>) : SettingsInteractor<T>() {

    override val channel: DataChannel<List<T>> = dataChannel()

    override fun onCreate() {
        channel.post(items)
    }
}
