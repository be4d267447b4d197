package ru.pelraro.ui.fragments.mailbox.newactions

/**
 * An action of the "+" drawer and its zero-based row.
 */
data class ActionWithPosition(val action: Actions, val position: Int)
