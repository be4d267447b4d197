/*
 * Wraps another account manager repository so it only ever receives an AES/GCM-encrypted,
 * Base64-encoded access token, and returns the plain token on read. Adding and updating encrypt
 * the token and pass the other fields through unchanged, reading decrypts it, and clearing is
 * delegated as is. Both ciphers are rebuilt from the same key and IV before every operation.
 */
package com.vk.auth.accountmanager.encryption

import android.util.Base64
import com.vk.auth.accountmanager.AccountManagerData
import com.vk.auth.accountmanager.IAccountManagerRepository
import com.vk.dto.common.id.UserId
import com.vk.silentauth.SilentAuthInfoUtils
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.core.Single
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

internal class AccountManagerEncryptionDecorator(
    private val repository: IAccountManagerRepository
) : IAccountManagerRepository {

    /**
     * Evaluated at construction: the first 16 characters of the app digest, as UTF-8 bytes, form
     * the AES key, and 16 single-byte characters give a 128-bit key. A null digest makes
     * construction throw, so no instance exists without a key.
     */
    private val secretKey =
        (SilentAuthInfoUtils.calculateDigest(SuperappApiCore.applicationContext)?.take(16)
            ?: throw IllegalStateException("Secret Key for account manager cannot be created"))
            .toByteArray()

    /**
     * Only initCiphers sets these, and each method that uses them calls it first.
     */
    private lateinit var encryptionCipher: Cipher
    private lateinit var decryptionCipher: Cipher

    private fun initCiphers() {
        val keySpec = SecretKeySpec(secretKey, "AES")

        encryptionCipher = Cipher.getInstance("AES/GCM/NoPadding")
        encryptionCipher.init(Cipher.ENCRYPT_MODE, keySpec, GCMParameterSpec(128, IV_BYTES))

        decryptionCipher = Cipher.getInstance("AES/GCM/NoPadding")
        decryptionCipher.init(Cipher.DECRYPT_MODE, keySpec, GCMParameterSpec(128, IV_BYTES))
    }

    override fun addAccountToAccountManager(
        uid: UserId,
        accessToken: String,
        secret: String?,
        expiresIn: Int,
        trustedHash: String?
    ): Single<Boolean> {
        return try {
            initCiphers()

            // The output is the ciphertext followed by the 16-byte GCM tag, so it is 16 bytes
            // longer than the token.
            val encrypted = encryptionCipher.doFinal(accessToken.toByteArray())
            val base64Encrypted = Base64.encodeToString(encrypted, Base64.DEFAULT)

            repository.addAccountToAccountManager(uid, base64Encrypted, secret, expiresIn, trustedHash)
        } catch (ex: Exception) {
            // Failures come back as an error Single, so callers see them on subscribe rather than
            // as a thrown exception.
            Single.error(ex)
        }
    }

    override fun clearAccount(): Single<Boolean> {
        return repository.clearAccount()
    }

    override fun getAccountData(): AccountManagerData? {
        return try {
            initCiphers()

            repository.getAccountData()?.let {
                val base64Encrypted = Base64.decode(it.accessToken, Base64.DEFAULT)
                val decrypted = decryptionCipher.doFinal(base64Encrypted)
                val decryptedString = String(decrypted)

                it.copy(accessToken = decryptedString)
            }
        } catch (ex: Exception) {
            // Any failure, such as a stored token that fails tag verification under this key, is
            // logged and reported as no account data.
            WebLogger.e(ex)
            null
        }
    }

    override fun updateData(
        userId: UserId,
        accessToken: String,
        secret: String?
    ): Single<Boolean> {
        try {
            initCiphers()

            val encrypted = encryptionCipher.doFinal(accessToken.toByteArray())
            val base64Encrypted = Base64.encodeToString(encrypted, Base64.DEFAULT)

            return repository.updateData(userId, base64Encrypted, secret)
        } catch (ex: Exception) {
            return Single.error(ex)
        }
    }

    private companion object {
        @Deprecated("Not secure")
        private val IV_BYTES = "ecosystem.iv".toByteArray()
    }
}
