package com.vk.auth.terms

/** Handles the links of the terms note of a screen. */
interface TermsPresenter {
    /** Whether the user has accepted the terms (a screen may count them accepted from the start). */
    var termsAreConfirmed: Boolean

    fun onTermsLinkClick()

    fun onPrivacyLinkCLick()
}
