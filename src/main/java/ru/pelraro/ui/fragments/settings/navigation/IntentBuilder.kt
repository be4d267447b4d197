package ru.pelraro.ui.fragments.settings.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * An intent for the screen. From a context that is not an activity, the screen starts in a new
 * task, as Android requires.
 */
fun buildIntent(context: Context, activityClass: Class<out Activity>): Intent {
    val intent = Intent(context, activityClass)
    if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    return intent
}
