/*
 * Authenticates a web app's user with an exchange token and reports the outcome over the bridge.
 * authByExchangeToken builds the auth observable and hands it to runAuth. While that observable is
 * subscribed, the superapp API is told to ignore the current access token, and the ignore is
 * cleared on dispose. Success clears the ignore, sends a success event and calls
 * authSuccessListener. Errors go to handleAuthError, which finds a FragmentActivity and lets
 * VkInternalErrorHandler try to recover, possibly feeding a new observable back into runAuth.
 * Every failure path that ends the flow also clears the ignored token.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import com.vk.auth.AuthHelper
import com.vk.auth.api.models.AuthResult
import com.vk.auth.handlers.VkInternalErrorHandler
import com.vk.auth.main.AuthLib
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.api.exceptions.AuthExceptions
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.utils.disposeOnDestroyOf
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

internal class JsAuthByExchangeDelegate(
    context: Context,
    private val authCredentials: VkAuthCredentials?,
    val bridge: JsVkBrowserCoreBridge,
    val authSuccessListener: (AuthResult) -> Unit
) {

    /**
     * Only the application context is kept, and it is what AuthHelper.auth receives.
     */
    private val appContext = context.applicationContext

    /**
     * If reading AuthLib.authConfig throws, or the data holder or its meta info is null, this
     * falls back to VkAuthMetaInfo.EMPTY.
     */
    private fun resolveAuthMetaInfo(): VkAuthMetaInfo = runCatching { AuthLib.authConfig }
        .getOrElse { null }
        ?.dataHolder
        ?.authMetaInfo ?: VkAuthMetaInfo.EMPTY

    private fun onSuccess(result: AuthResult) {
        // The token ignore is reset before the web app and the listener hear of success.
        superappApi.ignoreAccessToken(null)
        bridge.sendEventSuccess(JsApiMethodType.AUTH_BY_EXCHANGE_TOKEN, BaseWebBridge.createSuccessData())
        authSuccessListener(result)
    }

    private fun handleAuthError(error: Throwable) {
        val activity = bridge.presenter?.view?.activity()?.let { activityContext ->
            var context: Context = activityContext
            // Unwrap context wrappers until a FragmentActivity is reached
            while (context !is FragmentActivity && context is ContextWrapper) {
                context = context.baseContext
            }
            context as? FragmentActivity
        }
        // Without a FragmentActivity no recovery is tried, and the original error is reported as
        // is.
        if (activity == null) {
            VKCLogger.e("Activity is null, wtf?")
            superappApi.ignoreAccessToken(null)
            bridge.sendEventFailed(JsApiMethodType.AUTH_BY_EXCHANGE_TOKEN, error)
            return
        }
        // The handler's retry callback loops back into runAuth, so a recovered flow goes through
        // the same ignore, success and error handling.
        val vkInternalErrorHandler = VkInternalErrorHandler(activity) { runAuth(it) }
        // A deactivated-user error is rebuilt with its own accessToken plus this delegate's
        // authCredentials.
        val processedError: Throwable = if (error is AuthExceptions.DeactivatedUserException) {
            AuthExceptions.DeactivatedUserException(error.accessToken, authCredentials)
        } else {
            error
        }
        // A false return means the handler did not take the error, so processedError itself is
        // reported. Of the two callbacks, the first routes a recovered result to onSuccess and the
        // second reports USER_DENIED.
        if (!vkInternalErrorHandler.handleInternalError(
                processedError,
                resolveAuthMetaInfo(),
                { onSuccess(it) },
                {
                    superappApi.ignoreAccessToken(null)
                    bridge.sendEventFailed(JsApiMethodType.AUTH_BY_EXCHANGE_TOKEN, VkAppsErrors.Client.USER_DENIED)
                }
            )
        ) {
            superappApi.ignoreAccessToken(null)
            bridge.sendEventFailed(JsApiMethodType.AUTH_BY_EXCHANGE_TOKEN, processedError)
        }
    }

    private fun runAuth(authObservable: Observable<AuthResult>) {
        // The token is read when runAuth is called, so each retry ignores whatever token is
        // current at that moment.
        val ignoredAccessToken = superappAuth.getAuth().accessToken
        authObservable
                .doOnSubscribe { setIgnoredAccessToken(ignoredAccessToken, it) }
                .doOnDispose(::clearIgnoredAccessToken)
                .subscribe(
                        { onSuccess(it) },
                        { handleAuthError(it) }
                )
                .disposeOnDestroyOf(bridge.presenter?.view)
    }

    /**
     * The Disposable parameter exists only so this function fits doOnSubscribe's consumer type.
     */
    private fun setIgnoredAccessToken(token: String, @Suppress("UNUSED_PARAMETER") disposable: Disposable) {
        superappApi.ignoreAccessToken(token)
    }

    private fun clearIgnoredAccessToken() {
        superappApi.ignoreAccessToken(null)
    }

    fun authByExchangeToken(exchangeToken: String) {
        // UserId.DEFAULT is passed as the user id, and the meta info is resolved fresh on each
        // call.
        runAuth(AuthHelper.auth(appContext, exchangeToken, UserId.DEFAULT, resolveAuthMetaInfo()))
    }
}
