package ru.pelraro.logic.navigation

import android.content.Intent
import ru.pelraro.logic.navigation.executor.ContextExecutor

/**
 * A resolved link: the screen it opens, started when an executor is given.
 */
class NavigatorPendingAction(private val intent: Intent) {

    fun execute(executor: ContextExecutor<*>) {
        executor.startActivity(intent)
    }
}
