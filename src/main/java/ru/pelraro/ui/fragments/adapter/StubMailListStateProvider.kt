package ru.pelraro.ui.fragments.adapter

import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider

/**
 * State of a list that has no selection, such as a single search result: nothing is selected and
 * nothing is missing.
 */
class StubMailListStateProvider : MailListStateProvider {

    override fun isSelected(id: String): Boolean = false

    override fun isMissing(id: String): Boolean = false

    override fun isSelectionMode(): Boolean = false
}
