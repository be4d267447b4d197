package ru.pelraro.settings.items.checkbox

import ru.pelraro.march.channel.DataChannel

/**
 * The state behind a checkbox setting: whether it is checked, and error messages (string ids).
 */
interface CheckboxInteractor {

    fun getCheckedState(): DataChannel<Boolean>

    fun getErrorMessage(): DataChannel<Int>

    fun onCheckboxClicked()
}
