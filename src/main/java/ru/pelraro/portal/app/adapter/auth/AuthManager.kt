/*
 * Exposes the host's accounts, the active account, logout and the AuthProvider, and reports
 * account changes to registered listeners.
 */
package ru.pelraro.portal.app.adapter.auth

import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo

interface AuthManager : ActiveLoginProvider {
    fun getAuthProvider(): AuthProvider

    val accounts: List<HostAccountInfo>

    val activeAccount: HostAccountInfo?

    fun logOut()

    interface AccountsStateListener {
        fun onAccountRemoved(removedAccount: HostAccountInfo)

        fun onAccountAdded(addedAccount: HostAccountInfo)

        fun onActiveAccountChanged(newActiveAccount: HostAccountInfo)

        // Sign-in and sign-out callbacks have empty default bodies, so a listener only has to
        // override the added, removed and active-change events.
        fun onAccountSignedIn(account: HostAccountInfo) {}
        fun onAccountSignedOut(account: HostAccountInfo) {}
    }

    fun addAccountsStateListener(listener: AccountsStateListener)

    fun removeAccountsStateListener(listener: AccountsStateListener)

    fun setAuthFailureHandler(handler: AuthFailureHandler)

    fun clearAuthFailureHandler()

    /**
     * The handler receives the login that failed and two callbacks: one to run after the user
     * reauthorizes, the other to run on error.
     */
    interface AuthFailureHandler {
        fun onAuthFailure(login: String, onUserReauthorized: () -> Unit, onError: () -> Unit)
    }
}
