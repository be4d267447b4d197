/*
 * Implements the repository over one OkHttpClient built at construction. Each call creates a fresh
 * request object and passes it that client, the call's arguments and the UrlProvider.
 * Value-returning methods run the request with execute() and map its Response into the method's
 * own result type; the rest hand the caller's ResponseCallback to enqueue() and return. No state
 * besides the client is kept between calls.
 */
package ru.pelraro.credentialsexchanger.data

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import ru.pelraro.credentialsexchanger.core.BindEmailResult
import ru.pelraro.credentialsexchanger.data.network.BindCurrentAccountRequest
import ru.pelraro.credentialsexchanger.data.network.BindCurrentAccountResponse
import ru.pelraro.credentialsexchanger.data.network.BindEmailResponseSync
import ru.pelraro.credentialsexchanger.data.network.BindEmailToVKIDFromPromoRequest
import ru.pelraro.credentialsexchanger.data.network.BindEmailToVKIDFromPromoRequestSync
import ru.pelraro.credentialsexchanger.data.network.BindNewAccountRequest
import ru.pelraro.credentialsexchanger.data.network.GetAuthEmailDataByVKIDRequest
import ru.pelraro.credentialsexchanger.data.network.GetMailAuthRequest
import ru.pelraro.credentialsexchanger.data.network.GetSocialAccountsBindsToEmailRequest
import ru.pelraro.credentialsexchanger.data.network.GetVKIDEmailsListRequest
import ru.pelraro.credentialsexchanger.data.network.GetVkAuthRequest
import ru.pelraro.credentialsexchanger.data.network.MailAuthResponse
import ru.pelraro.credentialsexchanger.data.network.Response
import ru.pelraro.credentialsexchanger.data.network.ResponseCallback
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

internal class CredentialsExchangerRepositoryImpl(isLoggingEnabled: Boolean) :
    CredentialsExchangerRepository {

    /**
     * Shared by every request this instance creates and fixed after init.
     */
    private val httpClient: OkHttpClient

    init {
        val builder = OkHttpClient.Builder()
        // With logging on, the interceptor at BODY level logs the request and response lines,
        // headers and bodies of every call.
        if (isLoggingEnabled) {
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(interceptor)
        }
        httpClient = builder.build()
    }

    override fun bindCurrentAccount(
        accessToken: String,
        silentToken: String,
        uuid: String,
        urlProvider: UrlProvider
    ): BindCurrentAccountResponse {
        val apiCall =
            BindCurrentAccountRequest(
                httpClient,
                accessToken,
                silentToken,
                uuid,
                urlProvider
            )
        val response = apiCall.execute()
        // A Response.Fail is rewrapped as BindCurrentAccountResponse.Fail with its error; anything
        // else is cast to BindCurrentAccountResponse.Success, so a response of another type throws
        // ClassCastException here.
        return if (response is Response.Fail) BindCurrentAccountResponse.Fail(response.error) else response as BindCurrentAccountResponse.Success
    }

    override fun bindNewAccount(token: String, callback: ResponseCallback, urlProvider: UrlProvider) {
        val apiCall = BindNewAccountRequest(httpClient, token, urlProvider)
        apiCall.enqueue(callback)
    }

    override fun getSocialAccountsBindsToEmail(
        accessToken: String,
        email: String,
        callback: ResponseCallback,
        urlProvider: UrlProvider
    ) {
        val apiCall =
            GetSocialAccountsBindsToEmailRequest(httpClient, accessToken, email, urlProvider)
        apiCall.enqueue(callback)
    }

    override fun bindEmailToVkidFromPromo(
        accessToken: String,
        silentToken: String,
        uuid: String,
        password: String,
        callback: ResponseCallback,
        urlProvider: UrlProvider
    ) {
        // Passes a fixed 1 and the password along with both tokens; the result arrives only
        // through the callback.
        val apiCall =
            BindEmailToVKIDFromPromoRequest(
                httpClient,
                accessToken,
                silentToken,
                uuid,
                password,
                1,
                urlProvider
            )
        apiCall.enqueue(callback)
    }

    override fun getMailAuth(
        silentToken: String,
        uuid: String,
        clientId: String,
        urlProvider: UrlProvider
    ): MailAuthResponse {
        // Requests the fixed scope string "email,phone,offline" whatever the caller wants; unlike
        // getVkidEmailsList, scope is not a parameter here.
        val apiCall =
            GetMailAuthRequest(
                httpClient,
                silentToken,
                uuid,
                clientId,
                "email,phone,offline",
                urlProvider
            )
        val response = apiCall.execute()
        // Uses the same mapping as bindCurrentAccount: a Fail keeps its error in
        // MailAuthResponse.Fail, and anything else is cast to MailAuthResponse.Success.
        return if (response is Response.Fail) MailAuthResponse.Fail(response.error) else response as MailAuthResponse.Success
    }

    override fun getVkAuth(accessToken: String, callback: ResponseCallback, urlProvider: UrlProvider) {
        val apiCall = GetVkAuthRequest(httpClient, accessToken, urlProvider)
        apiCall.enqueue(callback)
    }

    override fun bindEmailToVkidSync(
        accessToken: String,
        silentToken: String,
        uuid: String,
        password: String,
        urlProvider: UrlProvider
    ): BindEmailResult {
        // Takes the same arguments and fixed 1 as bindEmailToVkidFromPromo, but through a request
        // class that is run synchronously.
        val apiCall =
            BindEmailToVKIDFromPromoRequestSync(
                httpClient,
                accessToken,
                silentToken,
                uuid,
                password,
                1,
                urlProvider
            )
        val response = apiCall.execute()
        // Branches on the generic Response type, then casts to the BindEmailResponseSync subtype
        // to read fields; a Response that is neither Success nor Fail becomes Fail("Unknown
        // error").
        return when (response) {
            is Response.Success -> {
                val success = response as BindEmailResponseSync.Success
                val email = success.email
                // This local password shadows the method parameter, so from here on password means
                // the value from the response.
                val password = success.password
                val token = success.token
                // Copies email, password and token from the response into the core result type,
                // which callers see instead of the network class.
                BindEmailResult.Success(email, password, token)
            }

            is Response.Fail -> {
                val error = (response as BindEmailResponseSync.Fail).error
                BindEmailResult.Fail(error)
            }

            else -> BindEmailResult.Fail("Unknown error")
        }
    }

    override fun getVkidEmailsList(
        silentToken: String,
        uuid: String,
        clientId: String,
        scope: String,
        callback: ResponseCallback,
        urlProvider: UrlProvider
    ) {
        val apiCall =
            GetVKIDEmailsListRequest(
                httpClient,
                silentToken,
                uuid,
                clientId,
                scope,
                urlProvider
            )
        // The scope argument is forwarded unchanged, unlike in getMailAuth.
        apiCall.enqueue(callback)
    }

    override fun getAuthEmailDataByVkid(
        preflightToken: String,
        email: String,
        tech: Int,
        callback: ResponseCallback,
        urlProvider: UrlProvider
    ) {
        val apiCall =
            GetAuthEmailDataByVKIDRequest(httpClient, preflightToken, email, tech, urlProvider)
        // The tech value is forwarded unchanged as an Int.
        apiCall.enqueue(callback)
    }

}
