package ru.pelraro.analytics

import android.content.Context
import ru.pelraro.utils.Locator

/**
 * Static access to the application's analytics for code that only holds a Context.
 */
object MailAppDependencies {

    /**
     * Throws IllegalArgumentException for a null context (a fragment not attached).
     */
    @JvmStatic
    fun analytics(context: Context?): MailAppAnalytics =
        Locator.from(requireNotNull(context)).locate(MailAppAnalytics::class.java)
}
