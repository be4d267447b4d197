package ru.pelraro.settings.items

/**
 * Shows the choice dialog of a list setting: [labels] to choose from, [checkedIndex] marked, and
 * the chosen index to [onChosen].
 */
interface DialogProvider {
    fun showChoiceDialog(titleRes: Int, labels: Array<String>, checkedIndex: Int, onChosen: (Int) -> Unit)
}
