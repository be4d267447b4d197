package ru.pelraro.settings.screen

import android.view.View
import android.view.ViewGroup
import ru.pelraro.march.interactor.InteractorObtainer

/**
 * A settings screen: the creator's interactor gives the items, and the creator makes a row for
 * each; every new list replaces all rows of the holder.
 */
object SettingsScreen {

    interface Creator<T> {

        fun createInteractor(interactorObtainer: InteractorObtainer): SettingsInteractor<T>

        fun createView(item: T): View
    }

    @JvmStatic
    fun <T> attach(interactorObtainer: InteractorObtainer, holder: ViewGroup, creator: Creator<T>) {
        val view = object : SettingsView<T> {
            override fun showItems(items: List<T>) {
                holder.removeAllViews()
                items.forEach { holder.addView(creator.createView(it)) }
            }
        }
        SettingPresenter(view, creator.createInteractor(interactorObtainer))
    }
}
