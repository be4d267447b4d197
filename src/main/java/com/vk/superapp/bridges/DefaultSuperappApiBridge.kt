/*
 * Sends the kit's VK API methods. Most areas go through call, which builds a WebApiRequest from
 * the method name and a string parameter map and parses the answer with a lambda. Device
 * permissions instead use the generated AppsService directly, run on the io scheduler and are
 * delivered on the main thread. The ignored-token setting is read on every call, so a change
 * applies to later requests. Auth answers share readAuth, which turns an answer holding only a
 * silent token into an exception.
 */
package com.vk.superapp.bridges

import com.vk.auth.api.models.AuthResult
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.account.ProfileShortInfo
import com.vk.superapp.api.dto.app.AppLifecycleEvent
import com.vk.superapp.api.dto.app.AppPermissions
import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.dto.app.GamesPage
import com.vk.superapp.api.dto.app.ResolvingResult
import com.vk.superapp.api.dto.article.WebArticle
import com.vk.superapp.api.dto.auth.VkAuthExchangeTokenInfo
import com.vk.superapp.api.dto.user.WebUserShortInfo
import com.vk.superapp.api.exceptions.AuthExceptions
import com.vk.superapp.api.generated.apps.AppsService
import com.vk.superapp.api.generated.base.dto.BaseOkResponse
import com.vk.superapp.api.internal.WebApiRequest
import com.vk.superapp.api.internal.requests.app.AddActionSuggestion
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.core.api.models.AuthAnswer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject

/**
 * The kit's API calls over HTTP against the API host of the SDK's configuration (see
 * VKApiManager): each area sends its API methods and reads the "response" of the answer.
 */
class DefaultSuperappApiBridge : SuperappApiBridge {

    /**
     * Volatile so a value set on one thread is seen by readers on others; it is set only through
     * setEndpoint.
     */
    @Volatile
    override var endpoint: String = ""
        private set

    /**
     * Compared with the SDK's current access token inside call.
     */
    @Volatile
    private var ignoredAccessToken: String? = null

    override fun setEndpoint(endpoint: String) {
        this.endpoint = endpoint
    }

    override fun ignoreAccessToken(token: String?) {
        ignoredAccessToken = token
    }

    /** One API method call whose "response" is read by [read]. */
    private class Call<T : Any>(method: String, params: Map<String, String>, private val read: (JSONObject) -> T) :
        WebApiRequest<T>(method) {
        init {
            // Each map entry is added as a parameter when the request is built.
            params.forEach { (name, value) -> param(name, value) }
        }

        /**
         * Parsing is left to the lambda given to call, which receives the whole answer object.
         */
        override fun parse(responseJson: JSONObject): T = read(responseJson)
    }

    private fun <T : Any> call(method: String, params: Map<String, String> = emptyMap(), read: (JSONObject) -> T): Observable<T> {
        // Read once into a local so that the null check and the comparison use the same value even
        // if another thread changes it.
        val ignored = ignoredAccessToken
        // When the ignored token is the SDK's current one, an empty access_token parameter is
        // added; otherwise the parameters go as given, including when nothing is ignored.
        val sent = if (ignored != null && ignored == SuperappApiCore.apiManager.accessToken) params + ("access_token" to "") else params
        return Call(method, sent, read).toUiObservable()
    }

    override val auth = object : SuperappApiBridge.Auth {
        /**
         * A sign-in answer: the token, or the silent token check the server asks for first.
         */
        private fun readAuth(authState: VkAuthState?, json: JSONObject): AuthResult {
            val answer = AuthAnswer.parse(json.getJSONObject("response"))
            // A silent token without an access token means the server wants checkSilentToken
            // first, and the exception carries the state and the answer for that step. When both
            // tokens are empty, an AuthResult with an empty token is returned.
            if (answer.accessToken.isEmpty() && answer.silentToken.isNotEmpty()) {
                throw AuthExceptions.NeedCheckSilentTokenException(authState, answer)
            }
            return AuthResult(answer.accessToken, answer.secret, answer.userId, exchangeToken = answer.exchangeToken)
        }

        override fun auth(
            authState: VkAuthState,
            trustedHash: String?,
            isLibverifySupported: Boolean,
            scope: String?,
            isApiMethodsSupported: Boolean,
        ): Observable<AuthResult> {
            // Copies the state's parameters; the keys set below replace any of the same name.
            val params = authState.params.toMutableMap()
            trustedHash?.let { params["trusted_hash"] = it }
            scope?.let { params["scope"] = it }
            // Flags are sent as 1 or 0; a null trusted hash or scope is left out.
            params["libverify_support"] = if (isLibverifySupported) "1" else "0"
            params["api_methods_support"] = if (isApiMethodsSupported) "1" else "0"
            return call("auth.auth", params) { readAuth(authState, it) }
        }

        // listOfNotNull drops the sid pair when sid is null, so only token and uuid are sent then.
        override fun checkSilentToken(authState: VkAuthState?, payload: String, uuid: String, sid: String?) =
            call("auth.checkSilentToken", listOfNotNull("token" to payload, "uuid" to uuid, sid?.let { "sid" to it }).toMap()) {
                readAuth(authState, it)
            }

        override fun authByAccessToken(accessToken: String) =
            call("auth.authByAccessToken", mapOf("access_token" to accessToken)) { readAuth(null, it) }

        // singleOrError turns the call into a Single that fails unless exactly one answer arrives.
        override fun authByExchangeToken(userId: UserId, exchangeToken: String): Single<AuthResult> =
            call("auth.authByExchangeToken", mapOf("user_id" to userId.toString(), "exchange_token" to exchangeToken)) {
                readAuth(null, it)
            }.singleOrError()

        override fun getExchangeTokenInfo(exchangeToken: String) =
            call("auth.getExchangeTokenInfo", mapOf("exchange_token" to exchangeToken)) {
                VkAuthExchangeTokenInfo.parse(it.getJSONObject("response"))
            }.singleOrError()

        // True only when response is 1; optInt gives 0 for a missing or unreadable value, so those
        // give false.
        override fun logout() = call("auth.logout") { it.optInt("response") == 1 }
    }

    override val account = object : SuperappApiBridge.Account {
        override fun sendGetProfileShortInfo(): Single<ProfileShortInfo> =
            call("account.getProfileShortInfo") { ProfileShortInfo.parse(it.getJSONObject("response")) }.singleOrError()
    }

    override val users = object : SuperappApiBridge.Users {
        override fun sendGetUsersShortInfo(userIds: List<UserId>): Observable<List<WebUserShortInfo>> {
            // An empty list sends no user_ids; otherwise the ids are joined with commas, so three
            // ids go as one a,b,c value.
            val params = if (userIds.isEmpty()) emptyMap() else mapOf("user_ids" to userIds.joinToString(","))
            return call("users.get", params) { json ->
                val array = json.getJSONArray("response")
                (0 until array.length()).map { WebUserShortInfo.parse(array.getJSONObject(it)) }
            }
        }
    }

    /** Device permissions through the generated apps.getDevicePermissions / setDevicePermissions. */
    override val permission = object : SuperappApiBridge.Permission {
        // Read from the SDK config at each use, not kept.
        private val deviceId: String get() = SuperappApiCore.apiManager.config.defaultDeviceId.value

        override fun sendAppsGetDevicePermissionsRequest(appId: Long): Observable<AppPermissions> =
            Observable.fromCallable {
                // execute blocks, which is why the callable runs on the io scheduler; appId is
                // narrowed to Int for the generated service.
                val granted = AppsService().appsGetDevicePermissions(appId.toInt(), deviceId).execute().permissions
                AppPermissions(granted, granted, null, null)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        override fun sendAppsSetDevicePermissionsRequest(appId: Long, permission: String): Observable<Boolean> =
            Observable.fromCallable {
                // True only when the service answers BaseOkResponse.OK.
                AppsService().appsSetDevicePermissions(appId.toInt(), deviceId, permission, true).execute() == BaseOkResponse.OK
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override val article = object : SuperappApiBridge.Article {
        override fun sendArticleGetByLink(link: String): Observable<List<WebArticle>> =
            call("articles.getByLink", mapOf("links" to link)) { json ->
                val items = json.getJSONObject("response").getJSONArray("items")
                (0 until items.length()).map { WebArticle.parse(items.getJSONObject(it)) }
            }
    }

    override val app = object : SuperappApiBridge.App {
        override fun sendAppResolveByUrl(url: String): Observable<ResolvingResult> =
            call("apps.resolveByUrl", mapOf("url" to url)) { ResolvingResult.parse(it.getJSONObject("response")) }

        override fun needToShowAction(appId: Long, url: String): Observable<AddActionSuggestion> =
            call("apps.needToShowAction", mapOf("app_id" to appId.toString(), "url" to url)) {
                AddActionSuggestion.parse(it.getJSONObject("response"))
            }

        override fun sendActionShown(appId: Long, event: AppLifecycleEvent, actionType: String): Observable<Boolean> =
            call("apps.setActionShown", mapOf("app_id" to appId.toString(), "show_type" to event.value, "action_type" to actionType)) {
                // Same rule as logout: only a response of 1 counts as true.
                it.optInt("response") == 1
            }

        override fun sendGetGamesMainPage(): Observable<GamesPage> =
            call("apps.getGamesCatalog") { GamesPage.parse(it.getJSONObject("response")) }

        // Parses every entry of the sections array in order; an empty array gives an empty list.
        override fun sendGetMiniAppsCatalog(): Observable<List<AppsSection>> =
            call("apps.getMiniAppsCatalog") { json ->
                val sections = json.getJSONObject("response").getJSONArray("sections")
                (0 until sections.length()).map { AppsSection.parse(sections.getJSONObject(it)) }
            }

        // Offset and count are sent as decimal strings, so offset 20 and count 10 go as 20 and 10.
        override fun sendGetGamesSection(sectionId: String, offset: Int, count: Int): Observable<AppsSection> =
            call("apps.getSection", mapOf("section_id" to sectionId, "offset" to offset.toString(), "count" to count.toString())) {
                AppsSection.parse(it.getJSONObject("response"))
            }
    }
}
