/*
 * Opens a URL taken from a string resource and reports the click, tagged with its source, to
 * analytics, while isAvailable returns false. The navigator resolves the URL asynchronously, and
 * the resulting pending action runs on the main thread against the context executor.
 */
package ru.pelraro.ui.fragments.settings

import android.content.Context
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.executor.ContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.util.StringResolver

class KasperskyIntegratorImpl(
    private val stringResolver: StringResolver,
    private val navigator: Navigator,
    private val contextExecutor: ContextExecutor<Context>,
    private val analytics: MailAppAnalytics
) : KasperskyIntegrator {

    override fun isAvailable() = false

    override fun openKasperskyLink(from: String) {
        openUrl(stringResolver.getString(R.string.kaspersky_link))
        // The click is logged right away, without waiting for the URL to resolve.
        analytics.onKasperskyLogoClick(from)
    }

    private fun openUrl(url: String) {
        navigator.resolve(url).observe(Schedulers.mainThread(), object : SuccessObserver<NavigatorPendingAction>() {
            override fun onDone(result: NavigatorPendingAction?) {
                // A null action opens nothing.
                result?.execute(contextExecutor)
            }
        })
    }
}
