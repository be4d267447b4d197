package ru.pelraro.ui

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Keeps the mailbox activity that registered last, so that callbacks that come from outside an
 * activity (widget, push) reach the shown screen.
 */
class ActivityCallback private constructor() {

    companion object {
        private var activityRef: WeakReference<Activity>? = null

        fun register(activity: Activity) {
            activityRef = WeakReference(activity)
        }

        fun getActivity(): Activity? = activityRef?.get()
    }
}
