package ru.pelraro.logic.processors.auth

import android.app.Application
import org.json.JSONObject
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.request.RefreshTokenCommand
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.serverapi.CommandAuthManager

/**
 * Gets a new access token of an account with its refresh token and stores the new tokens; false
 * when there is none or the server refuses it. Blocks until the server answers.
 */
class TokenRefresher(
    private val application: Application,
    private val requestArbiter: RequestArbiter
) {
    fun refresh(authManager: CommandAuthManager, login: String): Boolean {
        val refreshToken = authManager.getRefreshToken(login)
        if (refreshToken.isNullOrEmpty()) return false
        val status = runCatching { RefreshTokenCommand(application, refreshToken).execute(requestArbiter).getOrThrow() }
            .getOrNull() ?: return false
        val tokens = (status as? CommandStatus.OK<*>)?.data as? JSONObject ?: return false
        authManager.setTokens(login, tokens.getString("access_token"), tokens.optString("refresh_token").ifEmpty { null })
        return true
    }
}
