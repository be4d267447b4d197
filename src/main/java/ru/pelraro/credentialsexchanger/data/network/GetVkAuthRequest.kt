package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

/**
 * Asks for the VK ID session bound to the signed-in mail account.
 */
class GetVkAuthRequest(
    httpClient: OkHttpClient,
    private val accessToken: String,
    urlProvider: UrlProvider
) : BaseRequest(httpClient) {

    override val url = urlProvider.altAjAuthUrl("api/v1/vkid/vk_auth")

    override fun params(): Map<String, String> = mapOf("access_token" to accessToken)

    override fun parse(json: JSONObject): Response = JsonSuccess(json)
}
