/*
 * Pushes each item list the interactor's channel delivers into the view's showItems.
 */
package ru.pelraro.settings.screen

internal class SettingPresenter<V>(view: SettingsView<V>, interactor: SettingsInteractor<V>) {
    init {
        interactor.channel.observe { view.showItems(it) }
    }
}
