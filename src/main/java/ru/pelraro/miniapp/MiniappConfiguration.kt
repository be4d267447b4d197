package ru.pelraro.miniapp

/**
 * The mini app of the remote configuration: where it is used, its url, and how the url is taken
 * ("url" shows it as a page; otherwise it is resolved into a superapp mini app).
 */
class MiniappConfiguration(val usage: String, val url: String, val urlType: String) {

    val showAsUrl: Boolean
        get() = urlType.equals(URL_TYPE_URL, ignoreCase = true)

    companion object {
        private const val URL_TYPE_URL = "url"
    }
}

/**
 * Set from the configuration each time it is read; empty until then.
 */
var miniappConfig: MiniappConfiguration = MiniappConfiguration("", "", "")

fun miniappConfiguration(): MiniappConfiguration = miniappConfig
