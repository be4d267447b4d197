/*
 * Handles a web app's request to open an article. The call is first checked with the bridge, and
 * the JSON payload is read for a "url". The articles for that link are fetched through the
 * superapp API and then opened by the presenter's view. The outcome goes back to the web app as a
 * success or failed OPEN_ARTICLE event, and both subscriptions are tied to the view's lifetime.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.api.dto.article.WebArticle
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.utils.disposeOnDestroyOf
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONObject

internal open class JsArticlesDelegate(protected open val bridge: JsVkBrowserCoreBridge) {

    private fun openArticles(articles: List<WebArticle>) {
        // If the presenter or view is null, the safe-call chain stops and no event is sent for
        // this request.
        bridge.presenter?.view?.openArticle(articles)?.subscribe(
            { onOpenArticleSuccess() },
            { throwable -> onArticleViewFailed(throwable) }
        )?.disposeOnDestroyOf(bridge.presenter?.view)
    }

    fun delegateVKWebAppOpenArticle(data: String?) {
        // If the bridge rejects the call, this method sends nothing itself.
        if (!bridge.onJsApiCalled(JsApiMethodType.OPEN_ARTICLE, data)) return
        try {
            // Malformed JSON, or a missing or non-string "url", throws here and is reported as an
            // OPEN_ARTICLE failure below.
            loadArticleByLink(JSONObject(data).getString("url"))
        } catch (ex: Exception) {
            bridge.sendEventFailed(JsApiMethodType.OPEN_ARTICLE, ex)
        }
    }

    private fun loadArticleByLink(articleLink: String) {
        superappApi.article.sendArticleGetByLink(articleLink)
            .subscribe(
                { onArticlesLoaded(it) },
                { onArticleLoadFailed(it) }
            )
            .disposeOnDestroyOf(bridge.presenter?.view)
    }

    private fun onArticlesLoaded(articles: List<WebArticle>) {
        openArticles(articles)
    }

    private fun onOpenArticleSuccess() {
        bridge.sendEventSuccess(JsApiMethodType.OPEN_ARTICLE, BaseWebBridge.createSuccessData())
    }

    private fun onArticleLoadFailed(throwable: Throwable) {
        bridge.sendEventFailed(JsApiMethodType.OPEN_ARTICLE, throwable)
    }

    private fun onArticleViewFailed(throwable: Throwable) {
        // The throwable is dropped, so any failure from the view reaches the web app as
        // INVALID_PARAMS.
        bridge.sendEventFailed(JsApiMethodType.OPEN_ARTICLE, VkAppsErrors.Client.INVALID_PARAMS)
    }
}
