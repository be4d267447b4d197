/*
 * Requests or refreshes access tokens for a host account and client id, and delivers the result
 * through an AuthCallback rather than a return value.
 */
package ru.pelraro.portal.app.adapter.auth

import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.app.adapter.web.WebSessionCookieProvider

interface AuthProvider {
    fun requestAccessToken(
        account: HostAccountInfo,
        clientId: String,
        callback: AuthCallback<AccessTokenAuthInfo>
    )

    fun refreshAccessToken(
        account: HostAccountInfo,
        clientId: String,
        callback: AuthCallback<AccessTokenAuthInfo>
    )

    val webSessionCookieProvider: WebSessionCookieProvider

    /**
     * TAuthInfo is bounded by Any, so a successful result is never null, while onError carries no
     * details.
     */
    interface AuthCallback<TAuthInfo : Any> {
        fun onSuccess(authInfo: TAuthInfo)

        fun onError()
    }

    fun interface AuthFailureListener {
        fun onAuthFailure(
            login: String,
            onUserReauthorized: () -> Unit,
            onError: () -> Unit
        )
    }
}
