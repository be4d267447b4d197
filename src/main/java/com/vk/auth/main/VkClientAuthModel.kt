/*
 * Provides the client library's authorization model: it takes its secrets and flags from the
 * config data, serves legal links and the cookie flag from VkClientAuthLib, and keeps the email
 * ads choice in the library's key-value storage. After a sign-in, afterSuccessAuth gives the
 * credentials to both API clients and registers the account with the account manager when a
 * repository exists. It then loads the short profile through loadUserInfo and turns it into
 * exchange login data. An avatar upload runs the upload command and then reloads the profile,
 * either blocking or asynchronously depending on a config flag.
 */
package com.vk.auth.main

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.annotation.WorkerThread
import com.vk.api.sdk.VK
import com.vk.auth.DefaultAuthModel
import com.vk.auth.accountmanager.AccountManagerFactory
import com.vk.auth.accountmanager.IAccountManagerRepository
import com.vk.auth.api.commands.UploadAvatarCommand
import com.vk.auth.api.models.AuthResult
import com.vk.core.extensions.subscribeSuccess
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.account.ProfileShortInfo
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale

internal open class VkClientAuthModel(context: Context, data: VkClientAuthLibConfig.AuthModelData) :
    DefaultAuthModel(context) {

    override val libverifyInfo: VkClientLibverifyInfo = data.libverifyInfo

    override val useEsiaTestDomain: Boolean = data.useEsiaTestDomain

    internal val clientSecret: String = data.clientSecret

    private val ignoreSuccessAuth: Boolean = data.ignoreSuccessAuth

    private val avatarUploadBlocking: Boolean = data.isAvatarUploadBlocking

    /**
     * Lazy, so the factory runs on first access rather than at construction; the repository may be
     * null, so every use goes through a safe call.
     */
    private val accountManagerRepositoryLazy = lazy { AccountManagerFactory().repository() }

    internal val accountManagerRepository: IAccountManagerRepository? get() = accountManagerRepositoryLazy.value

    override fun getPrivacyLink(countryIsoCode: String): String {
        return VkClientAuthLib.legalInfo.clientPrivacyPolicyLink
    }

    override fun getTermsLink(countryIsoCode: String): String {
        return VkClientAuthLib.legalInfo.clientUserAgreementLink
    }

    override fun getCustomTermsLinks(): () -> List<TermsLink> {
        return VkClientAuthLib.legalInfo.customLinks
    }

    // Stored by enum name; unknown or missing values fall back to UNKNOWN
    override var emailAdsAcceptance: AuthModel.EmailAdsAcceptance
        get() = VkClientAuthLib.apiConfig.keyValueStorage
            .get("__VkConnect_AdsAcceptance__")
            ?.let {
                try {
                    // Uppercasing lets a lowercase stored name still match a constant name, and
                    // Locale.US keeps that case mapping independent of the device locale.
                    enumValueOf<AuthModel.EmailAdsAcceptance>(it.toUpperCase(Locale.US))
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
            ?: AuthModel.EmailAdsAcceptance.UNKNOWN
        set(value) = VkClientAuthLib.apiConfig.keyValueStorage
            .put("__VkConnect_AdsAcceptance__", value.name)

    override fun isNeedCookiesForService(): Boolean {
        return VkClientAuthLib.isNeedCookiesForService
    }

    override fun afterSuccessAuth(authResult: AuthResult): Observable<VkAuthExchangeLoginData> {
        // With this flag set, no credentials are stored, no account is added and no profile is
        // loaded; callers just get INVALID on the main thread.
        if (ignoreSuccessAuth) {
            return Observable.just(VkAuthExchangeLoginData.INVALID)
                .observeOn(AndroidSchedulers.mainThread())
        }
        // Both API clients receive the new token and secret before the profile request below is
        // sent.
        SuperappApiCore.apiManager.setCredentials(authResult.accessToken, authResult.secret)
        VK.setCredentials(
            context = appContext,
            userId = authResult.uid,
            accessToken = authResult.accessToken,
            secret = authResult.secret,
            isUserValidated = true
        )
        // The returned stream does not wait for this registration, and it is skipped entirely when
        // no repository is available.
        accountManagerRepository?.addAccountToAccountManager(
            authResult.uid,
            authResult.accessToken,
            authResult.secret,
            authResult.expiresIn,
            authResult.trustedHash
        )?.subscribeSuccess { WebLogger.i("Success adding account to AccountManager after success auth") }
        // The exchange token of the sign-in, with the loaded name and photo, lets the user continue
        // later without the password (INVALID without one). The bad-token flag is cleared only when
        // the profile load completes, not when it fails.
        return loadUserInfo()
            .toObservable()
            .map { info ->
                authResult.exchangeToken?.let { VkAuthExchangeLoginData(it, listOfNotNull(info.firstName, info.lastName).joinToString(" "), info.photo200) }
                    ?: VkAuthExchangeLoginData.INVALID
            }
            .doOnComplete { VkClientAuthLib.setBadAccessTokenRemoved(appContext) }
    }

    /**
     * Saving the profile happens on an io thread, and only then does delivery switch to the main
     * thread, so subscribers never run the storage write.
     */
    fun loadUserInfo(): Single<ProfileShortInfo> {
        return superappApi.account.sendGetProfileShortInfo()
            .observeOn(Schedulers.io())
            .doOnSuccess { VkClientAuthLib.clientStorage.saveProfileInfo(it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun logout(): Observable<Boolean> = superappApi.auth.logout()

    override fun uploadAvatar(
        uid: UserId,
        avatarFileUri: String,
        additionalQueryParams: Map<String, Int>?
    ): Observable<Unit> {
        // The optional query parameters are passed through as extra params, and the result is
        // delivered via the UI observable.
        return UploadAvatarCommand(uid, avatarFileUri, extraParams = additionalQueryParams)
            .toUiObservable()
    }

    @SuppressLint("CheckResult")
    @WorkerThread
    override fun uploadAvatar(authResult: AuthResult, avatarFileUri: Uri) {
        uploadAvatarAndLoadProfile(authResult, avatarFileUri).let {
            if (avatarUploadBlocking) {
                it.blockingSubscribe({ }, { e -> Log.e("AuthLib", "", e) })
            } else {
                it.subscribe({ }, { e -> Log.e("AuthLib", "", e) })
            }
        }
    }

    /**
     * Each emission of the upload triggers a fresh profile load, so the saved profile is refreshed
     * once the upload completes.
     */
    private fun uploadAvatarAndLoadProfile(authResult: AuthResult, avatarFileUri: Uri): Observable<ProfileShortInfo> =
        UploadAvatarCommand(authResult.uid, avatarFileUri.toString())
            .toUiObservable()
            .flatMap { loadUserInfo().toObservable() }

    companion object
}
