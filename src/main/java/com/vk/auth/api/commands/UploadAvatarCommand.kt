/*
 * Runs three steps on the caller's thread: an API call for the upload URL, a multipart POST of the
 * file's bytes to that URL, and an API call that saves the photo from the upload's server, photo
 * and hash fields. API errors surface as the manager's exceptions, and failed reads or uploads as
 * IOException.
 */
package com.vk.auth.api.commands

import android.net.Uri
import com.vk.api.sdk.VKApiManager
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.internal.WebApiRequest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException

/**
 * Makes the picture at [avatarFileUri] the profile photo of [uid]: asks for an upload server,
 * uploads the file there and saves the uploaded photo, with [extraParams] (such as the crop).
 */
class UploadAvatarCommand(
    private val uid: UserId,
    private val avatarFileUri: String,
    private val extraParams: Map<String, Int>? = null
) : WebApiRequest<Unit>("photos.saveOwnerPhoto") {

    override fun onExecute(manager: VKApiManager) {
        // The address is read from response.upload_url; if that field is missing, org.json throws.
        val uploadUrl = manager.execute("photos.getOwnerPhotoUploadServer", mapOf("owner_id" to uid.value.toString())) {
            JSONObject(it).getJSONObject("response").getString("upload_url")
        }
        val uploaded = JSONObject(upload(uploadUrl))
        val params = mutableMapOf(
            "server" to uploaded.optString("server"),
            "photo" to uploaded.optString("photo"),
            "hash" to uploaded.optString("hash")
        )
        // The extra integers go in as strings and win over an upload field of the same name.
        extraParams?.forEach { (key, value) -> params[key] = value.toString() }
        manager.execute("photos.saveOwnerPhoto", params) { parse(JSONObject(it)) }
    }

    override fun parse(responseJson: JSONObject) = Unit

    private fun upload(uploadUrl: String): String {
        val resolver = SuperappApiCore.applicationContext.contentResolver
        // The whole file is read into memory; a null stream from the resolver becomes an
        // IOException.
        val bytes = resolver.openInputStream(Uri.parse(avatarFileUri))?.use { it.readBytes() }
            ?: throw IOException("Cannot read $avatarFileUri")
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("photo", "avatar.jpg", bytes.toRequestBody("image/jpeg".toMediaType()))
            .build()
        // Uses a plain new client, not the manager's. A non-2xx status throws, and an empty body
        // gives an empty string that JSONObject then rejects.
        OkHttpClient().newCall(Request.Builder().url(uploadUrl).post(body).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Upload failed: ${response.code}")
            return response.body?.string().orEmpty()
        }
    }
}
