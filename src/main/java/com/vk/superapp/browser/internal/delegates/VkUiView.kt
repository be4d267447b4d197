package com.vk.superapp.browser.internal.delegates

import android.app.Activity
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.article.WebArticle
import com.vk.superapp.browser.internal.utils.analytics.VkAppsAnalytics
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The screen of a running mini app, as its bridge sees it.
 */
interface VkUiView {
    /** Work that ends with the screen. */
    val disposables: CompositeDisposable

    fun activity(): Activity?

    /** Shows [articles]; completes once they are shown. */
    fun openArticle(articles: List<WebArticle>): Completable

    fun sendRecommendation(appId: Long, isRecommended: Boolean, fromSuggestion: Boolean)

    /** The state of the mini app shown. */
    interface Presenter {
        val appId: Long

        val view: VkUiView

        /** Whether the app is an HTML5 game (not a service). */
        val isHtmlGame: Boolean

        /** The address the app was opened from. */
        val sourceUrl: String

        val browserAnalytics: VkAppsAnalytics?

        fun optionalApp(): WebApiApplication?

        fun requireApp(): WebApiApplication = checkNotNull(optionalApp()) { "No app for $appId" }
    }
}
