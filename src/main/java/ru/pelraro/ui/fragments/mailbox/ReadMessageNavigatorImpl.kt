package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Opens letters from the activity it holds weakly; nothing is opened once the activity is gone.
 */
class ReadMessageNavigatorImpl(private val activityRef: WeakReference<out Activity?>) {

    val activity: Activity?
        get() = activityRef.get()
}
