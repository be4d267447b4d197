/*
 * Posts the preflight token, the address and tech to the auth host. CredentialsExchanger passes
 * tech 1 and reads the returned action itself from the raw JSON.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

/**
 * Asks how a mail address of a VK ID signs in.
 */
class GetAuthEmailDataByVKIDRequest(
    httpClient: OkHttpClient,
    private val preflightToken: String,
    private val email: String,
    private val tech: Int,
    urlProvider: UrlProvider
) : BaseRequest(httpClient) {

    override val url = urlProvider.authUrl("api/v1/vkid/email_auth")

    override fun params(): Map<String, String> = mapOf("preflight_token" to preflightToken, "email" to email, "tech" to tech.toString())

    override fun parse(json: JSONObject): Response = JsonSuccess(json)
}
