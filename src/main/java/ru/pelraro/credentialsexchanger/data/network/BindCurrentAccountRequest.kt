package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

/**
 * Binds the signed-in mail account (access token) to the VK ID of the silent token.
 */
class BindCurrentAccountRequest(
    httpClient: OkHttpClient,
    private val accessToken: String,
    private val silentToken: String,
    private val uuid: String,
    urlProvider: UrlProvider
) : BaseRequest(httpClient) {

    override val url = urlProvider.accountUrl("api/v1/vkid/bind")

    override fun params(): Map<String, String> = mapOf("access_token" to accessToken, "silent_token" to silentToken, "uuid" to uuid)

    override fun parse(json: JSONObject): Response = BindCurrentAccountResponse.Success(json.getString("vk_id"))
}
