package ru.pelraro.ui.fragments.settings.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.ui.webview.AuthorizedWebViewActivity

/**
 * Opens the url in the web view signed in with the current account (the url is the intent's
 * data), then runs the action, which callers use for analytics.
 */
open class StartAuthorizedWevViewActivityNavigator(
    protected val context: Context,
    protected val url: String,
    protected val action: () -> Unit = {}
) : Navigation {

    protected fun buildWebViewIntent(): Intent =
        buildIntent(context, AuthorizedWebViewActivity::class.java)
            .setData(Uri.parse(url))
            .putExtra("account_login", CommonDataManager.getInstance(context).authToken)

    override fun navigate() {
        context.startActivity(buildWebViewIntent())
        action()
    }
}
