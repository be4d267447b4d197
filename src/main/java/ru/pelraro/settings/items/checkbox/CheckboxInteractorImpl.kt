package ru.pelraro.settings.items.checkbox

import android.content.SharedPreferences
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

/**
 * A checkbox stored under [prefKey] in [sharedPref] ([defaultValue] until first set): a click
 * flips and stores it, and each change is posted.
 */
open class CheckboxInteractorImpl(
    private val sharedPref: SharedPreferences,
    private val prefKey: String,
    private val defaultValue: Boolean
) : Interactor(), CheckboxInteractor {

    private val checkedState: DataChannel<Boolean> = stateChannel()
    private val errorMessage: DataChannel<Int> = createDataChannel()

    override fun getCheckedState(): DataChannel<Boolean> = checkedState

    override fun getErrorMessage(): DataChannel<Int> = errorMessage

    fun isChecked(): Boolean = sharedPref.getBoolean(prefKey, defaultValue)

    fun setChecked(checked: Boolean) {
        sharedPref.edit().putBoolean(prefKey, checked).apply()
        checkedState.post(checked)
    }

    override fun onCheckboxClicked() {
        setChecked(!isChecked())
    }

    override fun onCreate() {
        checkedState.post(isChecked())
    }
}
