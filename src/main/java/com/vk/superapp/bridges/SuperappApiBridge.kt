package com.vk.superapp.bridges

import com.vk.auth.api.models.AuthResult
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.dto.account.ProfileShortInfo
import com.vk.superapp.api.dto.app.AppLifecycleEvent
import com.vk.superapp.api.dto.app.AppPermissions
import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.dto.app.GamesPage
import com.vk.superapp.api.dto.app.ResolvingResult
import com.vk.superapp.api.dto.article.WebArticle
import com.vk.superapp.api.dto.auth.VkAuthExchangeTokenInfo
import com.vk.superapp.api.dto.user.WebUserShortInfo
import com.vk.superapp.api.internal.requests.app.AddActionSuggestion
import com.vk.superapp.api.states.VkAuthState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * The VK API calls of the kit, by area. Each answers on a background thread.
 */
interface SuperappApiBridge {
    /** The endpoint requests go to; "" for the default one. */
    val endpoint: String

    fun setEndpoint(endpoint: String)

    /** Requests are sent without [token] (a token the user gave up), or with any token when null. */
    fun ignoreAccessToken(token: String?)

    val auth: Auth
    val account: Account
    val users: Users
    val app: App
    val article: Article
    val permission: Permission

    interface Auth {
        fun auth(
            authState: VkAuthState,
            trustedHash: String?,
            isLibverifySupported: Boolean,
            scope: String?,
            isApiMethodsSupported: Boolean,
        ): Observable<AuthResult>

        fun checkSilentToken(authState: VkAuthState?, payload: String, uuid: String, sid: String?): Observable<AuthResult>

        fun authByAccessToken(accessToken: String): Observable<AuthResult>

        fun authByExchangeToken(userId: UserId, exchangeToken: String): Single<AuthResult>

        fun getExchangeTokenInfo(exchangeToken: String): Single<VkAuthExchangeTokenInfo>

        fun logout(): Observable<Boolean>
    }

    interface Account {
        fun sendGetProfileShortInfo(): Single<ProfileShortInfo>
    }

    interface Users {
        /** Short info of [userIds]; of the current user when the list is empty. */
        fun sendGetUsersShortInfo(userIds: List<UserId>): Observable<List<WebUserShortInfo>>
    }

    interface Permission {
        /** The device permissions the user granted the app [appId] on this device. */
        fun sendAppsGetDevicePermissionsRequest(appId: Long): Observable<AppPermissions>

        /** Grants the app [appId] the device permission [permission]; true when stored. */
        fun sendAppsSetDevicePermissionsRequest(appId: Long, permission: String): Observable<Boolean>
    }

    interface Article {
        /** The articles a VK article link leads to. */
        fun sendArticleGetByLink(link: String): Observable<List<WebArticle>>
    }

    interface App {
        fun sendAppResolveByUrl(url: String): Observable<ResolvingResult>

        /** Which action to offer in the app [appId] opened from [url]. */
        fun needToShowAction(appId: Long, url: String): Observable<AddActionSuggestion>

        /** The offer of [actionType] was shown at [event]. */
        fun sendActionShown(appId: Long, event: AppLifecycleEvent, actionType: String): Observable<Boolean>

        fun sendGetGamesMainPage(): Observable<GamesPage>

        /** The sections of the mini apps catalog. */
        fun sendGetMiniAppsCatalog(): Observable<List<AppsSection>>

        fun sendGetGamesSection(sectionId: String, offset: Int, count: Int): Observable<AppsSection>
    }
}
