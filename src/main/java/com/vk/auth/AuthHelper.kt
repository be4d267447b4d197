package com.vk.auth

import android.content.Context
import com.vk.auth.api.models.AuthResult
import com.vk.auth.common.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.SilentAuthSource
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.main.VkSilentTokenExchanger
import com.vk.dto.common.id.UserId
import com.vk.dto.common.id.toUserId
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.RegistrationFunnelsTracker
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.SilentAuthInfoUtils
import com.vk.stat.sak.scheme.SchemeStatSak.TypeRegistrationItem
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData
import com.vk.superapp.api.exceptions.AuthExceptions
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.bridges.SuperappAnalyticsBridge
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.utils.VKCLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Helpers for authentication.
 *
 * @see AuthIntentHelper
 */
object AuthHelper {
    /**
     * Only a NeedCheckSilentTokenException is recovered, by checking the silent token from its
     * answer; every other error is passed on unchanged.
     */
    private fun Observable<AuthResult>.withSilentTokenCheck(): Observable<AuthResult> = this.onErrorResumeNext {
        return@onErrorResumeNext checkSilentTokenOnError(it)
    }

    /**
     * Runs the after-auth routine for an already received auth result.
     *
     * @param   [context]         context used to save the result to the store.
     * @param   [authResult]      auth result received from the SuperApp API.
     * @param   [authMetaInfo]    authentication meta info.
     *
     * @return  Observable with result operation.
     */
    fun auth(context: Context, authResult: AuthResult, authMetaInfo: VkAuthMetaInfo = VkAuthMetaInfo.EMPTY): Observable<AuthResult> =
        Observable.just(authResult).observeOn(AndroidSchedulers.mainThread())
            .processAuthResult(context, authMetaInfo, null)

    /**
     * Sends [authState] to VK then saves all entered info to the user store and then refreshes [authState] using
     * SuperApp API.
     *
     * @param   [context]     context used to save the result to the store.
     * @param   [authState]   State to be refreshed via the API.
     * @param   [authMetaInfo]    authentication meta info.
     *
     * @return  Observable with result operation.
     */
    fun auth(context: Context, authState: VkAuthState, authMetaInfo: VkAuthMetaInfo = VkAuthMetaInfo.EMPTY): Observable<AuthResult> {
        val authModel = AuthLibBridge.signUpModel
        val trustedHashProvider = AuthLibBridge.trustedHashProvider
        val applicationContext = context.applicationContext
        // Stays null when no provider is set, and the request is then sent without a trusted hash.
        val trustedHash = trustedHashProvider?.getTrustedHash(applicationContext, authState)
        // The silent-token check sits before processAuthResult, so a result recovered by that
        // check also gets the after-auth routine and can have its trusted hash saved against
        // authState.
        return superappApi.auth.auth(
            authState,
            trustedHash,
            isLibverifySupported = authModel.libverifyInfo.useLibverify,
            scope = authModel.getScopeForAuth(),
            isApiMethodsSupported = authModel.isNeedCookiesForService()
        ).withSilentTokenCheck().processAuthResult(applicationContext, authMetaInfo, authState)
    }

    /**
     * Sends [silentUser] to VK and then refreshes [authState] using SuperApp API.
     *
     * @param   [context]         context used to save the result to the store.
     * @param   [authState]       State to be refreshed via the API.
     * @param   [silentUser]      Silent user to be checked
     * @param   [authMetaInfo]    authentication meta info.
     *
     * @return  Observable with result operation.
     */
    fun auth(context: Context, authState: VkAuthState, silentUser: SilentAuthInfo, authMetaInfo: VkAuthMetaInfo, sid: String? = null): Observable<AuthResult> {
        // Exchange users skip checkSilentToken: their silent token is sent as an exchange token
        // with UserId.DEFAULT in place of a known user id.
        if (silentUser.isExchangeUser) {
            return auth(context, silentUser.token, UserId.DEFAULT, authMetaInfo)
        }

        val applicationContext = context.applicationContext
        return superappApi.auth.checkSilentToken(
            authState = authState,
            payload = silentUser.token,
            uuid = silentUser.uuid,
            sid = sid
        ).processAuthResult(applicationContext, authMetaInfo, authState)
    }

    /**
     * Authenticates with [accessToken] and saves the result to the user store.
     *
     * @param   [context]     context used to save the result to the store.
     * @param   [accessToken] unique token to use with API methods.
     * @param   [authMetaInfo]    authentication meta info.
     *
     * @return  Observable with result operation.
     */
    fun auth(context: Context, accessToken: String, authMetaInfo: VkAuthMetaInfo): Observable<AuthResult> {
        val applicationContext = context.applicationContext
        return superappApi.auth.authByAccessToken(
            accessToken = accessToken
        ).processAuthResult(applicationContext, authMetaInfo, null)
    }

    /**
     * Calls authByExchangeToken and saves result to the user store.
     *
     * @param context context used to save the result to the store.
     * @param userId the user id for which [exchangeToken] was received
     */
    fun auth(context: Context, exchangeToken: String, userId: UserId, authMetaInfo: VkAuthMetaInfo = VkAuthMetaInfo.EMPTY): Observable<AuthResult> =
        superappApi.auth.authByExchangeToken(
            userId = userId,
            exchangeToken = exchangeToken
        ).toObservable().processAuthResult(context.applicationContext, authMetaInfo, null)

    /**
     * Exchanges the silent token of [user] through the silent token exchanger,
     * optionally running the after-auth routine on the result.
     */
    fun authBySilentTokenWithoutCheck(appContext: Context, user: SilentAuthInfo, authMetaInfo: VkAuthMetaInfo, makeAfterAuthRoutine: Boolean = true): Observable<AuthResult> {
        val exchanger = AuthLibBridge.silentTokenExchanger
        // fromCallable turns anything thrown by exchangeSilentToken into an onError, and the
        // blocking exchange runs on the io scheduler.
        var observable = Observable.fromCallable { exchangeSilentToken(authMetaInfo, user, exchanger, appContext) }
                .subscribeOn(Schedulers.io())

        // processAuthResult passes false when it resumes into this method, because its own chain
        // runs the routine afterwards; true there would save the user and track analytics twice.
        if (makeAfterAuthRoutine) {
            observable = observable.processAuthResult(appContext, authMetaInfo, null)
        }

        return observable
    }

    private fun exchangeSilentToken(authMetaInfo: VkAuthMetaInfo, silentUser: SilentAuthInfo, silentTokenExchanger: VkSilentTokenExchanger, appContext: Context): AuthResult {
        // Any throwable from tracking or the exchanger becomes an Error with a generic message and
        // silentTokenWasUsed set to true.
        val exchangeResult = try {
            // With no auth source the exchange is treated as INTERNAL, which the when below tracks
            // as an authorization event.
            val source = authMetaInfo.authSource ?: SilentAuthSource.INTERNAL
            val silentToken = silentUser.token
            val silentTokenUuid = silentUser.uuid
            val eventType = when (source) {
                SilentAuthSource.FAST_LOGIN -> TypeRegistrationItem.EventType.SILENT_TOKEN_PROVIDED_AUTHORIZATION
                SilentAuthSource.REGISTRATION -> TypeRegistrationItem.EventType.SILENT_TOKEN_PROVIDED_REGISTRATION
                SilentAuthSource.SILENT_LOGIN -> TypeRegistrationItem.EventType.FAST_SILENT_TOKEN_PROVIDED_AUTHORIZATION
                else -> TypeRegistrationItem.EventType.SILENT_TOKEN_PROVIDED_AUTHORIZATION
            }
            RegistrationFunnelsTracker.onExchangeSilentToken(silentToken, silentTokenUuid, eventType)
            silentTokenExchanger.exchangeSilentToken(silentUser, authMetaInfo.modifiedUser, source)
        } catch (t: Throwable) {
            VKCLogger.e("Exception during silent-token exchange", t)
            VkSilentTokenExchanger.Result.Error(t, appContext.getString(R.string.vk_auth_error), true)
        }
        return when (exchangeResult) {
            is VkSilentTokenExchanger.Result.Success -> {
                val userId = exchangeResult.uid

                // A uid of 0 or below, such as 0 or -1, is rejected as a failed exchange that has
                // already used the token.
                if (userId <= 0) {
                    throw AuthExceptions.ExchangeSilentTokenException(
                        true,
                        "Wrong user id ($userId)!",
                        null
                    )
                }

                AuthResult(
                    exchangeResult.accessToken,
                    null,
                    userId.toUserId()
                )
            }
            is VkSilentTokenExchanger.Result.Error -> {
                throw AuthExceptions.ExchangeSilentTokenException(
                    exchangeResult.silentTokenWasUsed,
                    exchangeResult.message,
                    exchangeResult.cause
                )
            }
        }
    }

    /**
     * Order matters here: silent-auth recovery, then trusted hash, then after-success and store,
     * then analytics. Each stage sees only successful results, and everything is delivered on the
     * main thread.
     */
    private fun Observable<AuthResult>.processAuthResult(
        context: Context,
        authMetaInfo: VkAuthMetaInfo,
        authState: VkAuthState?
    ): Observable<AuthResult> {
        val lib = AuthLibBridge
        val authModel = lib.signUpModel
        val store = lib.usersStore
        val trustedHashProvider = lib.trustedHashProvider

        return onErrorResumeNext {
            // Recovery runs the exchange without its own routine because the resumed stream still
            // flows through every stage below.
            if (it is AuthExceptions.NeedSilentAuthException) {
                val info = SilentAuthInfoUtils.createSilentAuthInfo(
                    it.silentToken,
                    it.silentTokenUuid,
                    it.silentTokenTimeout,
                    authMetaInfo.externalOauthService
                )

                return@onErrorResumeNext authBySilentTokenWithoutCheck(context, info, authMetaInfo, false)
            }

            Observable.error(it)
        }.doOnNext {
            // The hash is saved only when it is not blank, authState is known and a provider
            // exists. Flows that pass a null authState never save one.
            val trustedHash = it.trustedHash
            if (!trustedHash.isNullOrBlank() && authState != null && trustedHashProvider != null) {
                trustedHashProvider.saveTrustedHash(context, authState, trustedHash)
            }
        }.flatMap { result ->
            val observable = authModel.afterSuccessAuth(result).doOnNext { authResult ->
                if (authResult != VkAuthExchangeLoginData.INVALID) {
                    // The store is written only for valid exchange data and keyed by the uid of
                    // the AuthResult; the completion event below fires even for INVALID data.
                    store?.save(context, result.uid, authResult.name, authResult.avatar, authResult.exchangeToken)
                }
                RegistrationFunnel.onAuthFullyCompleted(
                    when (authMetaInfo.authSource) {
                        null -> TypeRegistrationItem.EventType.AUTH_BY_UNKNOWN
                        SilentAuthSource.FAST_LOGIN -> TypeRegistrationItem.EventType.AUTH_SILENT
                        SilentAuthSource.REGISTRATION -> TypeRegistrationItem.EventType.REGISTRATION
                        SilentAuthSource.SILENT_LOGIN -> TypeRegistrationItem.EventType.AUTH_FAST_SILENT
                        SilentAuthSource.BY_LOGIN -> TypeRegistrationItem.EventType.AUTH_BY_LOGIN
                        SilentAuthSource.BY_PHONE -> TypeRegistrationItem.EventType.AUTH_BY_PHONE
                        SilentAuthSource.BY_OAUTH -> TypeRegistrationItem.EventType.AUTH_BY_OAUTH
                        SilentAuthSource.BUTTON -> TypeRegistrationItem.EventType.AUTH_BY_UNKNOWN
                        SilentAuthSource.INTERNAL -> TypeRegistrationItem.EventType.AUTH_BY_UNKNOWN
                    }
                )
            }.map { result }
            // This fires once the after-success observable is built, before it is subscribed, so
            // it precedes the onAuthFullyCompleted event above. The map above hands the original
            // AuthResult downstream.
            RegistrationFunnel.onAccessTokenProvided()
            return@flatMap observable
        }.doOnNext {
            // Analytics run only after the after-success stage has emitted and use the uid of the
            // final result.
            superappAnalytics.updateParams(SuperappAnalyticsBridge.Params.withId(it.uid))
            superappAnalytics.trackLogin(it.uid)
        }.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The retry uses the authState carried by the exception, not the one the caller passed in.
     */
    private fun checkSilentTokenOnError(throwable: Throwable): Observable<AuthResult> {
        return if (throwable is AuthExceptions.NeedCheckSilentTokenException) {
            superappApi.auth.checkSilentToken(
                authState = throwable.authState,
                payload = throwable.authAnswer.silentToken,
                uuid = throwable.authAnswer.silentTokenUuid,
                sid = throwable.authAnswer.sid,
            )
        } else {
            Observable.error(throwable)
        }
    }
}
