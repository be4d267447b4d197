package ru.pelraro.settings.items

import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import android.preference.PreferenceManager
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl

/**
 * Makes the interactors of the setting rows of [fragment], kept in its view model store, over the
 * default shared preferences. One interactor per preference key.
 */
@Suppress("DEPRECATION")
open class ItemsInteractorFactoryImpl(private val fragment: Fragment) {

    fun getObtainer(): InteractorObtainer = InteractorObtainers.from(fragment)

    fun getPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())

    open fun createCheckboxInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor =
        getObtainer().obtainKeyed(CheckboxInteractorImpl::class.java, prefKey) {
            CheckboxInteractorImpl(getPreferences(), prefKey, defaultValue)
        }
}
