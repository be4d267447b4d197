package ru.pelraro.ui.dialogs.spam

/**
 * The data side of the mark-as-spam confirmation.
 */
interface ConfirmMarkSpamInteractor
