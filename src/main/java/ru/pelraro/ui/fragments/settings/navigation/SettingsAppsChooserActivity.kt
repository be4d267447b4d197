package ru.pelraro.ui.fragments.settings.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.StringRes
import com.my.mail.R
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.utils.safeutils.PackageManagerUtil

/**
 * The chooser of the portal apps shown in the mail app, a web page: the primary address is shown,
 * and the fallback one when the primary fails to load.
 */
class SettingsAppsChooserActivity : BaseSettingsActivity() {

    private var fallbackShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_apps_chooser_activity)
        title = intent.getStringExtra(EXTRA_KEY)
        val fallbackUrl = intent.getStringExtra(EXTRA_FALLBACK_URL)
        val webView = findViewById<WebView>(R.id.settings_apps_chooser_web_view)
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Only a failed page switches to the fallback, once; failed images and scripts do not.
                if (request.isForMainFrame && !fallbackShown && fallbackUrl != null) {
                    fallbackShown = true
                    view.loadUrl(fallbackUrl)
                }
            }
        }
        intent.getStringExtra(EXTRA_PRIMARY_URL)?.let { webView.loadUrl(it) }
    }

    /**
     * An app whose package is checked for being installed.
     */
    class InstalledApp(private val packageName: String) {
        fun isInstalled(context: Context): Boolean =
            PackageManagerUtil.from(context).isInstalled(packageName, 0).withDefault(false).get()
    }

    companion object {
        private const val EXTRA_KEY = "extra_key"
        private const val EXTRA_PRIMARY_URL = "extra_primary_url"
        private const val EXTRA_FALLBACK_URL = "extra_fallback_url"

        /**
         * The apps the chooser is opened for, in order of preference: how to find the app, and the
         * preference key of its setting. The mail app lists its own portal apps.
         */
        val appCheckers: List<Pair<(Context) -> InstalledApp, Int>> = listOf(
            Pair({ context: Context -> InstalledApp(context.packageName) }, R.string.key_portal_apps_chooser)
        )

        fun newIntent(context: Context, key: String, primaryUrl: String, fallbackUrl: String): Intent =
            buildIntent(context, SettingsAppsChooserActivity::class.java)
                .putExtra(EXTRA_KEY, key)
                .putExtra(EXTRA_PRIMARY_URL, primaryUrl)
                .putExtra(EXTRA_FALLBACK_URL, fallbackUrl)
    }
}

/**
 * The preference key (a string resource) of an app of [SettingsAppsChooserActivity.appCheckers].
 */
@StringRes
fun Pair<(Context) -> SettingsAppsChooserActivity.InstalledApp, Int>.getPreferenceKey(): Int = second
