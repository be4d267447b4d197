package ru.pelraro.ui.fragments.mailbox.newmail.edit

import ru.pelraro.logic.content.DataManager

/**
 * Edits the letter through the data manager.
 */
class EditNewMailInteractorImpl(private val dataManager: DataManager) : EditNewMailInteractor
