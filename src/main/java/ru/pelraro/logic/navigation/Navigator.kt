package ru.pelraro.logic.navigation

import android.content.Intent
import androidx.annotation.StringRes
import ru.pelraro.mailbox.cmd.ObservableFuture

/**
 * Turns links and the app's own actions into screens.
 */
interface Navigator {

    /**
     * The screen a link opens; the future gives null when nothing can open it.
     */
    fun navigate(url: String): ObservableFuture<NavigatorPendingAction>

    fun resolve(url: String): ObservableFuture<NavigatorPendingAction>

    /**
     * An intent for one of the app's own actions (an action string resource), for this app only.
     */
    fun getIntentForAction(@StringRes action: Int): Intent

    fun createIntent(@StringRes action: Int): Intent

    fun createInternalIntent(@StringRes action: Int): Intent
}
