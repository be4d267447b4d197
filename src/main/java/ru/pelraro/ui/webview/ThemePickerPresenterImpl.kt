package ru.pelraro.ui.webview

import android.content.Context
import android.net.Uri
import ru.pelraro.analytics.MailAppAnalytics

/**
 * Opens the theme picker page of the configuration. A standalone picker (opened by itself, not
 * from the settings) says so to the page.
 */
class ThemePickerPresenterImpl(
    context: Context,
    webViewInteractor: WebViewInteractor,
    view: ThemePickerPresenter.View,
    login: String?,
    baseUrl: String,
    standalone: Boolean,
    private val analytics: MailAppAnalytics
) : AuthorizedWebViewPresenterImpl(
    context,
    webViewInteractor,
    view,
    login,
    Uri.parse(baseUrl).buildUpon().appendQueryParameter("standalone", standalone.toString()).build().toString(),
    false
), ThemePickerPresenter
