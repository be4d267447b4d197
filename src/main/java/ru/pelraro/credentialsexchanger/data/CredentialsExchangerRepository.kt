/*
 * Declares the network operations for exchanging VK and mail credentials and binding emails to
 * accounts. Three of them, bindCurrentAccount, getMailAuth and bindEmailToVkidSync, return their
 * typed result directly, so callers wait for it; the others return nothing and report through the
 * supplied ResponseCallback. Every operation takes a UrlProvider per call instead of holding one.
 */
package ru.pelraro.credentialsexchanger.data

import ru.pelraro.credentialsexchanger.core.BindEmailResult
import ru.pelraro.credentialsexchanger.data.network.BindCurrentAccountResponse
import ru.pelraro.credentialsexchanger.data.network.MailAuthResponse
import ru.pelraro.credentialsexchanger.data.network.ResponseCallback
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

interface CredentialsExchangerRepository {
    fun bindCurrentAccount(
        accessToken: String,
        silentToken: String,
        uuid: String,
        urlProvider: UrlProvider
    ): BindCurrentAccountResponse

    fun bindNewAccount(token: String, callback: ResponseCallback, urlProvider: UrlProvider)
    fun getSocialAccountsBindsToEmail(
        accessToken: String,
        email: String,
        callback: ResponseCallback,
        urlProvider: UrlProvider
    )

    fun bindEmailToVkidFromPromo(
        accessToken: String,
        silentToken: String,
        uuid: String,
        password: String,
        callback: ResponseCallback,
        urlProvider: UrlProvider
    )

    fun getMailAuth(
        silentToken: String,
        uuid: String,
        clientId: String,
        urlProvider: UrlProvider
    ): MailAuthResponse

    fun getVkAuth(accessToken: String, callback: ResponseCallback, urlProvider: UrlProvider)

    /**
     * Counterpart of bindEmailToVkidFromPromo that returns a BindEmailResult instead of taking a
     * callback.
     */
    fun bindEmailToVkidSync(
        accessToken: String,
        silentToken: String,
        uuid: String,
        password: String,
        urlProvider: UrlProvider
    ): BindEmailResult

    fun getVkidEmailsList(
        silentToken: String,
        uuid: String,
        clientId: String,
        scope: String,
        callback: ResponseCallback,
        urlProvider: UrlProvider
    )

    /**
     * Unlike the other calls, it authenticates with a preflight token rather than an access or
     * silent token.
     */
    fun getAuthEmailDataByVkid(
        preflightToken: String,
        email: String,
        tech: Int,
        callback: ResponseCallback,
        urlProvider: UrlProvider
    )
}
