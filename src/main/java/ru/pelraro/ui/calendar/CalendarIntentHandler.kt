package ru.pelraro.ui.calendar

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.DataManager

/**
 * Handles the calendar intents that open the mail screen (a calendar's "write to participants"):
 * on a fresh start, an intent with the calendar action opens a new letter to the addresses in
 * EXTRA_EMAIL.
 */
class CalendarIntentHandler(
    private val activity: Activity,
    private val dataManager: DataManager,
    private val analytics: MailAppAnalytics
) {

    fun handle(intent: Intent?, savedInstanceState: Bundle? = null) {
        if (intent == null || savedInstanceState != null || intent.action != ACTION_CALENDAR_WRITE) {
            return
        }
        val write = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .setPackage(activity.packageName)
            .putExtra(Intent.EXTRA_EMAIL, intent.getStringArrayExtra(Intent.EXTRA_EMAIL))
        if (write.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(write)
        }
    }

    private companion object {
        const val ACTION_CALENDAR_WRITE = "ru.pelraro.calendar.WRITE"
    }
}
