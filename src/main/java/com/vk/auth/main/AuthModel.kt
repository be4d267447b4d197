package com.vk.auth.main

import android.net.Uri
import com.vk.auth.api.models.AuthResult
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.auth.VkAuthExchangeLoginData
import io.reactivex.rxjava3.core.Observable

/** What the sign-in and sign-up flows ask of the client: links, settings and the after-auth routine. */
interface AuthModel {

    val libverifyInfo: VkClientLibverifyInfo

    val useEsiaTestDomain: Boolean

    /** The user's answer to receiving ads by e-mail. */
    var emailAdsAcceptance: EmailAdsAcceptance

    fun getPrivacyLink(countryIsoCode: String = ""): String

    fun getTermsLink(countryIsoCode: String = ""): String

    fun getCustomTermsLinks(): () -> List<TermsLink>

    /** Whether sign-in also asks for the web cookies of VK services. */
    fun isNeedCookiesForService(): Boolean

    /** The scope of the token asked for; null for the default one. */
    fun getScopeForAuth(): String? = null

    /** Stores the new session; emits the data for the next sign-in by exchange token. */
    fun afterSuccessAuth(authResult: AuthResult): Observable<VkAuthExchangeLoginData>

    fun uploadAvatar(uid: UserId, avatarFileUri: String, additionalQueryParams: Map<String, Int>?): Observable<Unit>

    fun uploadAvatar(authResult: AuthResult, avatarFileUri: Uri)

    enum class EmailAdsAcceptance {
        ACCEPTED,
        NOT_ACCEPTED,
        UNKNOWN
    }
}
