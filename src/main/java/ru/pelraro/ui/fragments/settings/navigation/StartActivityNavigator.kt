/*
 * Starts one activity class when navigate() is called. The intent gets any stored extras plus the
 * current account token, and the caller's action runs after startActivity. Extras can only be
 * given through the secondary constructor.
 */
package ru.pelraro.ui.fragments.settings.navigation

import android.app.Activity
import android.content.Context
import android.os.Bundle

import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.internal.navigation.Navigation

class StartActivityNavigator(private val context: Context, private val activityClass: Class<out Activity>, private val action: () -> Unit = {}) : Navigation {

    private var extras: Bundle? = null

    constructor(context: Context, activityClass: Class<out Activity>, extras: Bundle, action: () -> Unit) : this(context, activityClass, action) {
        this.extras = extras
    }

    override fun navigate() {
        with(buildIntent(context, activityClass)) {
            extras?.let {
                putExtras(it)
            }
            // Added after putExtras, so this value replaces any account_login from the extras. The
            // !! throws when no auth token exists.
            putExtra("account_login", CommonDataManager.getInstance(context).authToken!!)
            context.startActivity(this)
            action()
        }
    }
}
