/*
 * No-op implementation for callers that must supply WebViewErrorAnalytics but report nothing;
 * every method returns at once.
 */
package ru.pelraro.utils.safeutils

/**
 * Sends none of the events.
 */
class EmptyWebViewErrorAnalytics : WebViewErrorAnalytics {

    override fun webViewCreatingError() {}

    override fun updateClicked() {}

    override fun cancelClicked() {}

    override fun openLinkClicked() {}

    override fun dialogCancelled() {}

    override fun dialogShown() {}

    override fun toastShown() {}
}
