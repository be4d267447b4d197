package ru.pelraro.ui.fragments.view

/**
 * The actions on a whole thread offered by its toolbar menu and its header popup.
 */
interface ThreadActionListener {

    fun moveThread()

    fun removeThread()

    fun toggleFlagged()

    fun isFlagged(): Boolean

    /**
     * Moves the whole thread to the bin.
     */
    fun onSelectionCleared()

    /**
     * Archives the whole thread.
     */
    fun onSelectionRemoved()
}
