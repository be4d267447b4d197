package ru.pelraro.logic.navigation.executor

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Starts screens from a context; extras put here go with every screen it starts.
 */
interface ContextExecutor<T : Context> {

    val extras: Bundle

    fun startActivity(intent: Intent)
}
