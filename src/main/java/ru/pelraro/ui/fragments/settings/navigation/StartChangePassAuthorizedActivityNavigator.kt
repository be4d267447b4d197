package ru.pelraro.ui.fragments.settings.navigation

import android.app.Activity
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.ui.RequestCode

/**
 * Opens the change-password page in the signed-in web view; forResult starts it for a result, so
 * the caller learns that the password was changed.
 */
class StartChangePassAuthorizedActivityNavigator(
    private val activity: Activity,
    url: String,
    action: () -> Unit = {}
) : StartAuthorizedWevViewActivityNavigator(activity, url, action) {

    fun forResult(requestCode: RequestCode): Navigation = object : Navigation {
        override fun navigate() {
            activity.startActivityForResult(buildWebViewIntent(), requestCode.id())
            action()
        }
    }
}
