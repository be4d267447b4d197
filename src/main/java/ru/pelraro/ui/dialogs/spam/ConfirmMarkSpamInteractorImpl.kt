package ru.pelraro.ui.dialogs.spam

import ru.pelraro.logic.content.DataManager

/**
 * The mark-as-spam confirmation over the data manager.
 */
class ConfirmMarkSpamInteractorImpl(private val dataManager: DataManager) : ConfirmMarkSpamInteractor
