package ru.pelraro.util

import android.content.Context
import ru.pelraro.config.ConfigurationRepository

/**
 * Matches a URL against the trusted URL patterns of the configuration.
 */
class TrustedUrlsMatcher(private val context: Context) {

    /**
     * The name of the first pattern the whole URL matches, or null.
     */
    fun findMatch(url: String?): String? {
        if (url == null) return null
        return ConfigurationRepository.from(context).configuration.trustedUrls.entries
            .firstOrNull { it.value.matcher(url).matches() }?.key
    }
}
