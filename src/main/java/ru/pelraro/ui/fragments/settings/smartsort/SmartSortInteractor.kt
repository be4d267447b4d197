package ru.pelraro.ui.fragments.settings.smartsort

import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.util.FolderMatcherImpl

/**
 * The meta-threads checkbox of the account [login]: a click stores the new state and turns the
 * account's meta threads on or off on the server; the smart sort switch follows the server. When
 * the server refuses, the box goes back and an error shows.
 */
internal class SmartSortInteractor(
    sharedPref: SharedPreferences,
    prefKey: String, defaultValue: Boolean,
    private val login: String,
    private val dataManager: DataManager,
    private val smartSortManager: SmartSortManager
) : CheckboxInteractorImpl(sharedPref, prefKey, defaultValue) {

    override fun onCheckboxClicked() {
        super.onCheckboxClicked()
        val newState = isChecked()
        dataManager.setMetaThreadsOption(newState, login, object : DataManager.MetaThreadsOptionChangeListener {
            override fun onOptionChanged(enabled: Boolean) = smartSortManager.setSmartSortEnabled(enabled)

            override fun onOptionChangeFailed() {
                setChecked(!newState)
                getErrorMessage().post(R.string.network_error)
            }
        })
    }
}

/**
 * Makes a [SmartSortInteractor] for each account's key (KEY_META_THREADS and the login).
 */
internal class SmartSortInteractorFactory(fragment: Fragment) : ItemsInteractorFactoryImpl(fragment) {

    private val context = fragment.requireContext().applicationContext
    private val dataManager = CommonDataManager.from(context)
    private val smartSortManager = SmartSortManagerImpl.from(context, FolderMatcherImpl(context),
        ConfigurationRepository.from(context).configuration, SmartSortLocalStorageImpl(context))

    override fun createCheckboxInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor =
        getObtainer().obtainKeyed(SmartSortInteractor::class.java, prefKey) {
            SmartSortInteractor(getPreferences(), prefKey, defaultValue,
                prefKey.removePrefix(ThreadPreferenceActivity.KEY_META_THREADS), dataManager, smartSortManager)
        }
}
