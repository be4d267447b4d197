package ru.pelraro.credentialsexchanger.data.network

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject

/**
 * One POST of form fields; the answer is a JSON object. An answer with a non-empty "error", a
 * failed HTTP status, an unreadable body or a transport failure gives Response.Fail; anything else
 * is read by the request into its success type.
 */
abstract class BaseRequest(private val httpClient: OkHttpClient) {

    protected abstract val url: String

    protected abstract fun params(): Map<String, String>

    protected abstract fun parse(json: JSONObject): Response

    fun execute(): Response = try {
        httpClient.newCall(createRequest()).execute().use { toResponse(it) }
    } catch (e: IOException) {
        Response.Fail(e.message ?: "Network error")
    }

    fun enqueue(callback: ResponseCallback) {
        httpClient.newCall(createRequest()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onResponse(Response.Fail(e.message ?: "Network error"))
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                val result = try {
                    response.use { toResponse(it) }
                } catch (e: IOException) {
                    Response.Fail(e.message ?: "Network error")
                }
                callback.onResponse(result)
            }
        })
    }

    private fun createRequest(): Request {
        val body = FormBody.Builder()
        params().forEach { (name, value) -> body.add(name, value) }
        return Request.Builder().url(url).post(body.build()).build()
    }

    private fun toResponse(response: okhttp3.Response): Response {
        val body = response.body?.string()
        if (!response.isSuccessful || body == null) {
            return Response.Fail("HTTP ${response.code}")
        }
        return try {
            val json = JSONObject(body)
            val error = json.optString("error")
            if (error.isNotEmpty()) Response.Fail(error) else parse(json)
        } catch (e: JSONException) {
            Response.Fail("Bad answer")
        }
    }
}

/**
 * A success that carries the answer's JSON as it came, for requests whose callers read it
 * themselves.
 */
class JsonSuccess(val json: JSONObject) : Response.Success
