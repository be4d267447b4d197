package ru.pelraro.ui.fragments.settings.navigation

import android.app.Activity
import android.content.Intent
import com.my.mail.R

/**
 * Shares the invitation to the mail app with friends.
 */
object ShareUtils {

    /**
     * Sends the invitation through the sharing activity with this class name. When no installed
     * app has it, the system chooser lets the user pick one.
     */
    fun shareWithClassName(activity: Activity, className: String) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_to_friends_text))
        val target = activity.packageManager.queryIntentActivities(intent, 0)
            .firstOrNull { it.activityInfo.name == className }
        if (target != null) {
            activity.startActivity(intent.setClassName(target.activityInfo.packageName, className))
        } else {
            activity.startActivity(Intent.createChooser(intent, null))
        }
    }
}
