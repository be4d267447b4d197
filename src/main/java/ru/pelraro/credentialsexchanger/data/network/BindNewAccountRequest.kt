/*
 * Posts the single token field to the account host's new-account bind path and hands back the
 * answer JSON unread, as JsonSuccess.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

/**
 * Binds a newly registered mail account to a VK ID.
 */
class BindNewAccountRequest(
    httpClient: OkHttpClient,
    private val token: String,
    urlProvider: UrlProvider
) : BaseRequest(httpClient) {

    override val url = urlProvider.accountUrl("api/v1/vkid/bind/new")

    override fun params(): Map<String, String> = mapOf("token" to token)

    override fun parse(json: JSONObject): Response = JsonSuccess(json)
}
