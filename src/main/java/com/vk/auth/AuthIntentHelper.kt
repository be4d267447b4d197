/*
 * Packs an auth result and an "open login pass" flag into Intent extras and reads them back, so
 * each put and extract pair must use the same extra key.
 */
package com.vk.auth

import android.content.Intent
import android.os.Bundle
import com.vk.auth.api.models.AuthResult

/**
 * A null intent or bundle, or a missing key, yields null or false rather than an error.
 */
object AuthIntentHelper {
    /**
     * Internal method
     */
    fun putAuthResult(authResult: AuthResult): Intent =
        Intent().putExtra("authResult", authResult)

    /**
     * Internal method
     */
    fun extractAuthResult(intent: Intent?): AuthResult? =
        intent?.getParcelableExtra<AuthResult>("authResult")

    /**
     * Internal method
     */
    fun putOpenLoginPass(intent: Intent, openLoginPass: Boolean): Intent =
        intent.putExtra("openLoginPass", openLoginPass)

    /**
     * Internal method
     */
    fun putOpenLoginPass(openLoginPass: Boolean): Intent =
        putOpenLoginPass(Intent(), openLoginPass)

    /**
     * Internal method
     */
    fun extractOpenLoginPass(data: Bundle?): Boolean =
        data != null && data.getBoolean("openLoginPass", false)
}
