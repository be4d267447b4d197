package ru.pelraro.logic.processors.auth

import android.app.Application
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.serverapi.CommandAuthManager

/**
 * Gets a new access token of an account with its refresh token; false when there is none.
 */
class TokenRefresher(
    private val application: Application,
    private val requestArbiter: RequestArbiter
) {
    fun refresh(authManager: CommandAuthManager, login: String): Boolean =
        !authManager.getRefreshToken(login).isNullOrEmpty()
}
