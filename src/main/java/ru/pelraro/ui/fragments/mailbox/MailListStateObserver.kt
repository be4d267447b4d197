package ru.pelraro.ui.fragments.mailbox

/**
 * Told each time the mail list changes its state.
 */
interface MailListStateObserver {
    fun onMailListStateChanged(state: MailListStateManager.State)
}
