package com.vk.api.sdk

import com.vk.api.sdk.exceptions.VKApiException
import com.vk.api.sdk.exceptions.VKApiExecutionException
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException

/**
 * Runs API methods over HTTP: a form POST to [VKApiConfig.endpoint]/method with the credentials,
 * the API version and the language added, and the "error" object of the answer thrown as
 * [VKApiExecutionException].
 */
open class VKApiManager(val config: VKApiConfig) {

    @Volatile
    private var credentials: Lazy<VKApiCredentials> = lazyOf(VKApiCredentials("", null))

    fun setCredentials(accessToken: String, secret: String?) {
        credentials = lazyOf(VKApiCredentials(accessToken, secret))
    }

    fun setCredentials(credentials: Lazy<VKApiCredentials>) {
        this.credentials = credentials
    }

    val accessToken: String get() = credentials.value.accessToken

    /**
     * Runs [method] with [params] and hands the raw JSON answer to [parse].
     */
    @Throws(VKApiException::class, IOException::class)
    fun <T> execute(method: String, params: Map<String, String>, parse: (String) -> T): T {
        val body = FormBody.Builder().apply {
            params.forEach { (name, value) -> add(name, value) }
            if ("access_token" !in params && accessToken.isNotEmpty()) add("access_token", accessToken)
            if ("v" !in params) add("v", config.version)
            if ("lang" !in params) add("lang", config.getLang())
            if ("device_id" !in params) add("device_id", config.defaultDeviceId.value)
        }.build()
        val request = Request.Builder().url("${config.endpoint}/$method").post(body).build()
        val answer = config.okHttpProvider.value.client.newCall(request).execute().use { response ->
            response.body?.string() ?: throw VKApiException("$method: empty answer, HTTP ${response.code}")
        }
        val error = try {
            JSONObject(answer).optJSONObject("error")
        } catch (e: Exception) {
            throw VKApiException("$method: unreadable answer", e)
        }
        if (error != null) {
            throw VKApiExecutionException(error.optInt("error_code"), method, error.optString("error_msg"))
        }
        return parse(answer)
    }
}
