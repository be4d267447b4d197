package ru.pelraro.ui.fragments.mailbox.plates.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.webview.AbstractAuthorizedWebViewActivity
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Opens what payment plates point to (a payment page, a receipt) outside the letter. Served by the
 * Locator.
 */
@LogConfig(logTag = "PlatesNavigator")
class PlatesNavigator(private val context: Context) {

    fun openUrl(url: String) {
        log.d("Open plate url")
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Opens the payment page of a letter's bills from the screen: the payment center page of the
     * configuration for the letter, in the app's screen the configuration names for that url
     * (PaymentActivity, signed in with the login) or else outside the app.
     */
    fun openPayment(screen: Context, login: String?, messageId: String) {
        val configuration = ConfigurationRepository.from(context).configuration
        val url = Uri.parse(configuration.paymentCenterSettings.url).buildUpon()
            .appendQueryParameter("id", messageId).build().toString()
        val handler = configuration.internalApiHandlers.entries.firstOrNull { url.startsWith(it.key) }?.value
            ?: return openUrl(url)
        log.d("Open payment page")
        val intent = Intent(screen, handler.activityClass).setData(Uri.parse(url))
            .putExtra(AbstractAuthorizedWebViewActivity.EXTRA_LOGIN, login)
        if (handler.shouldOpenInNewTask(configuration)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        screen.startActivity(intent)
    }

    private companion object {
        val log = Log.getLog(PlatesNavigator::class.java)
    }
}
