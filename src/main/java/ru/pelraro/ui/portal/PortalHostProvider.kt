package ru.pelraro.ui.portal

/**
 * An activity that hosts the mail app as a tab of the portal. The mails list runs in portal mode
 * when its activity is one.
 */
interface PortalHostProvider {

    /** Opens one portal app outside the tabs. */
    fun openSingleApp(appId: String)

    /** Marks the mail tab selected or not. */
    fun setTabSelected(isSelected: Boolean)

    /** Shows a short message at the bottom of the host. */
    fun showMessage(message: String)

    /** Applies the current theme again on the UI thread; callable from any thread. */
    fun runOnUi()

    /** Does nothing. */
    fun onNoOp()
}
