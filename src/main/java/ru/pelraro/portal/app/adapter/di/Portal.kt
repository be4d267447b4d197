package ru.pelraro.portal.app.adapter.di

import android.webkit.CookieManager
import androidx.fragment.app.Fragment
import ru.pelraro.portal.app.adapter.RecyclerScrollableView
import ru.pelraro.portal.app.adapter.analytics.PortalTracker
import ru.pelraro.portal.app.adapter.auth.AccessTokenAuthInfo
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.auth.AuthProvider
import ru.pelraro.portal.app.adapter.auth.account.info.HostAccountInfo
import ru.pelraro.portal.app.adapter.routing.Router
import ru.pelraro.portal.app.adapter.routing.RouterImpl
import ru.pelraro.portal.app.adapter.ui.Rule
import ru.pelraro.portal.app.adapter.web.WebSessionCookieProvider

/**
 * Entry point of the portal parts the mail app uses: the router, the auth manager, the web
 * cookie store and the app host of a fragment. This build holds no other portal app, so the auth
 * manager knows no account and issues no token, and nothing tracks app content.
 */
object Portal {

    private val router: Router = RouterImpl()

    @JvmStatic
    fun getRouter(): Router = router

    @JvmStatic
    fun router(): Router = router

    @JvmStatic
    fun authManager(): AuthManager = HostAuthManager

    @JvmStatic
    fun getCookieManager(): CookieManager = CookieManager.getInstance()

    @JvmStatic
    fun getDomainProvider(): DomainProvider = DomainProvider { "" }

    @JvmStatic
    fun getPortalTracker(): PortalTracker? = null

    /**
     * The host of [fragment]'s activity when it hosts portal apps, else null.
     */
    @JvmStatic
    fun getAppHostHolder(fragment: Fragment): AppHostHolder? = fragment.activity as? AppHostHolder

    /**
     * Gives the domain the portal web cookies belong to.
     */
    fun interface DomainProvider {
        fun getDomain(): String
    }

    interface AppHostHolder {
        fun getAppHost(): AppHost?
    }

    /**
     * The portal host follows the scrolling of an app's list, showing its bars as [rule] allows.
     */
    interface AppHost {
        fun registerScrollableView(appId: String, view: RecyclerScrollableView, rule: Rule)
    }

    private object HostAuthManager : AuthManager {

        private val listeners = LinkedHashSet<AuthManager.AccountsStateListener>()
        private var failureHandler: AuthManager.AuthFailureHandler? = null

        private val authProvider = object : AuthProvider {
            override fun requestAccessToken(
                account: HostAccountInfo,
                clientId: String,
                callback: AuthProvider.AuthCallback<AccessTokenAuthInfo>
            ) = callback.onError()

            override fun refreshAccessToken(
                account: HostAccountInfo,
                clientId: String,
                callback: AuthProvider.AuthCallback<AccessTokenAuthInfo>
            ) = callback.onError()

            override val webSessionCookieProvider: WebSessionCookieProvider = object : WebSessionCookieProvider {}
        }

        override fun getAuthProvider(): AuthProvider = authProvider

        override val accounts: List<HostAccountInfo> = emptyList()

        override val activeAccount: HostAccountInfo? = null

        override fun logOut() {}

        override fun addAccountsStateListener(listener: AuthManager.AccountsStateListener) {
            listeners.add(listener)
        }

        override fun removeAccountsStateListener(listener: AuthManager.AccountsStateListener) {
            listeners.remove(listener)
        }

        override fun setAuthFailureHandler(handler: AuthManager.AuthFailureHandler) {
            failureHandler = handler
        }

        override fun clearAuthFailureHandler() {
            failureHandler = null
        }
    }
}
