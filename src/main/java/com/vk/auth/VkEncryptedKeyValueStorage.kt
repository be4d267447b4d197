/*
 * Encrypts each value with AES-GCM under one 256-bit key and keeps the Base64 text in private
 * SharedPreferences, next to the key itself under a reserved name. The key is created on first use
 * and reused after that. Each write gets a fresh 12-byte nonce stored in front of the ciphertext,
 * and each read splits it off again. Writes and removals are applied asynchronously.
 */
package com.vk.auth

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.vk.api.sdk.VKKeyValueStorage
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The SDK's key-value store (the token lives in it), with every value AES-GCM encrypted in the
 * SharedPreferences file "vk_encrypted_storage" under a key made once for this install.
 * [warmUp] loads the key ahead of the first read.
 */
class VkEncryptedKeyValueStorage(context: Context) : VKKeyValueStorage {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("vk_encrypted_storage", Context.MODE_PRIVATE)

    /**
     * Loaded by the first read or write, or by warmUp, so that first call may touch disk and
     * generate a key.
     */
    private val key: SecretKey by lazy { loadKey() }

    fun warmUp() {
        key
    }

    override fun get(key: String): String? = prefs.getString(key, null)?.let { decrypt(it) }

    override fun put(key: String, value: String) {
        prefs.edit().putString(key, encrypt(value)).apply()
    }

    override fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    @Synchronized
    private fun loadKey(): SecretKey {
        // A stored key wins, so values written earlier stay readable after a restart.
        prefs.getString(KEY_SECRET, null)?.let { return SecretKeySpec(Base64.decode(it, Base64.NO_WRAP), "AES") }
        val generated = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        prefs.edit().putString(KEY_SECRET, Base64.encodeToString(generated.encoded, Base64.NO_WRAP)).apply()
        return generated
    }

    private fun encrypt(value: String): String {
        // A new random nonce for each value, since GCM must not reuse a nonce with the same key.
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv)) }
        // Stored layout: 12 nonce bytes, then the ciphertext with its 16-byte tag.
        return Base64.encodeToString(iv + cipher.doFinal(value.toByteArray()), Base64.NO_WRAP)
    }

    /** A value that does not decrypt reads as missing. */
    private fun decrypt(stored: String): String? = try {
        val bytes = Base64.decode(stored, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
            .apply { init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, bytes, 0, IV_SIZE)) }
        String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE))
    } catch (e: Exception) {
        null
    }

    private companion object {
        const val KEY_SECRET = "__key__"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_SIZE = 12
    }
}
