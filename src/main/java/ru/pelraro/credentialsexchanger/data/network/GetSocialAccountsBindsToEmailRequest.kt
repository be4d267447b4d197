/*
 * Posts the mail access token and the address to the account host's binds path and returns the
 * answer JSON unread; CredentialsExchanger.getBoundVkName reads its "binds" array.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

/**
 * Lists the social accounts bound to a mail address.
 */
class GetSocialAccountsBindsToEmailRequest(
    httpClient: OkHttpClient,
    private val accessToken: String,
    private val email: String,
    urlProvider: UrlProvider
) : BaseRequest(httpClient) {

    override val url = urlProvider.accountUrl("api/v1/vkid/binds")

    override fun params(): Map<String, String> = mapOf("access_token" to accessToken, "email" to email)

    override fun parse(json: JSONObject): Response = JsonSuccess(json)
}
