package ru.pelraro.ui.fragments.mailbox.plates.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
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

    private companion object {
        val log = Log.getLog(PlatesNavigator::class.java)
    }
}
