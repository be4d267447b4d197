package ru.pelraro.search.portalwidget

/**
 * What the portal widget asks of the mail app: its accounts, and the screens its buttons open.
 * Located through the Locator.
 */
interface PortalWidgetMailCallback {

    fun getAccounts(): List<PortalWidgetMailAccountData>

    fun openMessagesFolder(accountLogin: String)

    fun logWidgetError(log: String)

    fun onMailToMyselfClicked()

    fun onNewEmailClicked()

    fun onSignInClicked()
}
