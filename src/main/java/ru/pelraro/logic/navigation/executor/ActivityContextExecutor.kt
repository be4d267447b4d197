package ru.pelraro.logic.navigation.executor

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Starts screens from an activity, in its task.
 */
class ActivityContextExecutor(private val activity: Activity) : ContextExecutor<Activity> {

    override val extras: Bundle = Bundle()

    override fun startActivity(intent: Intent) {
        activity.startActivity(intent.putExtras(extras))
    }
}
