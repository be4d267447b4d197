/*
 * Opens a url with an ACTION_VIEW intent that carries the accumulated flags. addFlags ORs flags in
 * and returns this, so flag calls chain before open. A null or empty url, or having no app to
 * handle the intent, is only logged.
 */
package ru.pelraro.webcomponent.chrometabs

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Opens [url] in the browser, with the intent flags added. Nothing happens when no app can open
 * it.
 */
@LogConfig(logLevel = Level.D, logTag = "CustomTab")
class CustomTab(private val url: String?) {

    private var flags = 0

    fun addFlags(flags: Int): CustomTab {
        // OR keeps earlier flags: addFlags(A).addFlags(B) sends A|B.
        this.flags = this.flags or flags
        return this
    }

    fun withFlags(flags: Int): CustomTab = addFlags(flags)

    fun open(context: Context) {
        if (url.isNullOrEmpty()) {
            LOG.w("no url to open")
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(flags)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LOG.w("no app opens $url", e)
        }
    }

    fun launch(context: Context) = open(context)

    companion object {
        private val LOG = Log.getLog(CustomTab::class.java)
    }
}
