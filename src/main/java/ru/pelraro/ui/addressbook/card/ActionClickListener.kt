package ru.pelraro.ui.addressbook.card

import ru.pelraro.ui.addressbook.model.Action

/**
 * Told that an action of the contact card was chosen (in the bar or in the options dialog).
 */
interface ActionClickListener {
    fun onActionClicked(action: Action)
}
