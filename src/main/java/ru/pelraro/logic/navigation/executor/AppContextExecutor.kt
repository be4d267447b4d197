package ru.pelraro.logic.navigation.executor

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Starts screens from the application context, so each in a new task.
 */
class AppContextExecutor(private val context: Context) : ContextExecutor<Context> {

    override val extras: Bundle = Bundle()

    override fun startActivity(intent: Intent) {
        context.startActivity(intent.putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
