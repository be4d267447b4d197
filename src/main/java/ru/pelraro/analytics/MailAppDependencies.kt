package ru.pelraro.analytics

import android.content.Context
import ru.pelraro.utils.Locator

/**
 * Static access to the application's analytics for code that only holds a Context.
 */
object MailAppDependencies {

    @JvmStatic
    fun analytics(context: Context): MailAppAnalytics = Locator.from(context).locate(MailAppAnalytics::class.java)
}
