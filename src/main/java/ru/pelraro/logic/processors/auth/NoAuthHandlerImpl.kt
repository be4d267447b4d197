/*
 * Resolves a refused authorization for one request. The login is taken from the refusal, and a
 * no-auth or bad-session refusal first tries a token refresh. When that is impossible or fails,
 * the user is asked to sign in on the main thread and false is returned. True means the caller may
 * repeat the request.
 */
package ru.pelraro.logic.processors.auth

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.serverapi.Analytics
import ru.pelraro.serverapi.CommandAuthManager
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * A refused session is renewed with the refresh token when the account has one; otherwise, and
 * for two-step and binding demands, the user is asked to sign in again.
 */
@LogConfig(logTag = "NoAuthHandlerImpl")
class NoAuthHandlerImpl(
    private val application: Application,
    private val dataManager: DataManager,
    private val accountManager: AccountManagerWrapper,
    private val configurationRepository: ConfigurationRepository,
    private val manualAuthResolver: ManualAuthResolver,
    private val serverAnalytics: Analytics,
    private val analytics: MailAppAnalytics,
    private val authManager: CommandAuthManager,
    private val tokenRefresher: TokenRefresher
) : NoAuthHandler {

    override suspend fun handle(result: AuthApiResult<*>): Boolean {
        // The when covers every kind of the sealed result; several accounts give no single login,
        // and a success needs nothing done.
        val login = when (result) {
            is AuthApiResult.NoAuth -> result.value.login
            is AuthApiResult.BadSession -> result.value.login
            is AuthApiResult.TwoStepRequired -> result.value.login
            is AuthApiResult.BindRequired -> result.value.login
            is AuthApiResult.NoAuthMultiple -> null
            is AuthApiResult.Success -> return true
        }
        log.i("Authorization refused: ${result::class.java.simpleName}")
        // Two-step and binding demands need the user, so only these two kinds try the refresh,
        // which blocks until the server answers.
        val refreshable = result is AuthApiResult.NoAuth || result is AuthApiResult.BadSession
        if (refreshable && login != null && tokenRefresher.refresh(authManager, login)) {
            return true
        }
        // The resolver works with activities, so it runs on the main dispatcher; false stops the
        // retry because the user's sign-in is not awaited.
        withContext(Dispatchers.Main) { manualAuthResolver.requestAuth(login) }
        return false
    }

    companion object {
        private val log = Log.getLog(NoAuthHandlerImpl::class.java)
    }
}
