/*
 * Posts the promo bind to the account host: the mail access token, the VK silent token, a request
 * uuid, the account password and tech as decimal text. The answer JSON comes back unread as
 * JsonSuccess, and the caller picks out the fields it needs.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

/**
 * Binds a mail address to a VK ID from the bind promo.
 */
class BindEmailToVKIDFromPromoRequest(
    httpClient: OkHttpClient,
    private val accessToken: String,
    private val silentToken: String,
    private val uuid: String,
    private val password: String,
    private val tech: Int,
    urlProvider: UrlProvider
) : BaseRequest(httpClient) {

    override val url = urlProvider.accountUrl("api/v1/vkid/bind/promo")

    override fun params(): Map<String, String> = mapOf("access_token" to accessToken, "silent_token" to silentToken, "uuid" to uuid, "password" to password, "tech" to tech.toString())

    override fun parse(json: JSONObject): Response = JsonSuccess(json)
}
