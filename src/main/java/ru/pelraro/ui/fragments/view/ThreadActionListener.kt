package ru.pelraro.ui.fragments.view

/**
 * The actions on a whole thread offered by its toolbar menu and its header popup.
 */
interface ThreadActionListener {

    fun moveThread()

    fun removeThread()

    fun toggleFlagged()

    fun isFlagged(): Boolean
}
