package ru.pelraro.ui.webview

import android.content.Context
import android.net.Uri
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.logic.cmd.GolangMailCheckSettingsSyncCmd
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.utils.Locator

/**
 * Opens the theme picker page of the configuration. A standalone picker (opened by itself, not
 * from the settings) says so to the page. The page sets the account's theme on the server; when the
 * picker closes, the account's settings are synced, which applies the theme chosen.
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
), ThemePickerPresenter {

    override fun onDestroy() {
        super.onDestroy()
        val context = getContext().applicationContext
        GolangMailCheckSettingsSyncCmd(context, CommonDataManager.from(context).mailboxContext)
            .execute(Locator.locate(context, RequestArbiter::class.java))
    }
}
