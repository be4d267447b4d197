/*
 * Posts the silent token, a request uuid, the client id and the scope to the auth host's emails
 * path. The JSON comes back unread, and CredentialsExchanger.getVkidEmailsList takes its "emails"
 * array and "preflight_token" from it.
 */
package ru.pelraro.credentialsexchanger.data.network

import okhttp3.OkHttpClient
import org.json.JSONObject
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider

/**
 * Lists the mail addresses of a VK ID.
 */
class GetVKIDEmailsListRequest(
    httpClient: OkHttpClient,
    private val silentToken: String,
    private val uuid: String,
    private val clientId: String,
    private val scope: String,
    urlProvider: UrlProvider
) : BaseRequest(httpClient) {

    override val url = urlProvider.authUrl("api/v1/vkid/emails")

    override fun params(): Map<String, String> = mapOf("silent_token" to silentToken, "uuid" to uuid, "client_id" to clientId, "scope" to scope)

    override fun parse(json: JSONObject): Response = JsonSuccess(json)
}
