/*
 * Implements Navigator by running link resolution as a command on the request arbiter and by
 * building intents for the app's own actions. navigate and resolve make the same call, and the
 * three intent methods build the same intent. ResolveUrlCommand first asks the package manager for
 * an activity of this app that can view the link, then for any app. It wraps the first match in a
 * pending action.
 */
package ru.pelraro.logic.navigation

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.ObservableFuture

/**
 * Resolves links on the request arbiter: a link this app handles opens here, any other link in
 * the app that handles it; a link nothing handles resolves to null.
 */
class MailAppNavigator(
    private val context: Context,
    private val requestArbiter: RequestArbiter
) : Navigator {

    override fun navigate(url: String): ObservableFuture<NavigatorPendingAction> = resolve(url)

    override fun resolve(url: String): ObservableFuture<NavigatorPendingAction> =
        ResolveUrlCommand(context, url).execute(requestArbiter)

    override fun getIntentForAction(action: Int): Intent = createInternalIntent(action)

    override fun createIntent(action: Int): Intent = createInternalIntent(action)

    /**
     * The string resource becomes the intent's action, and setPackage limits delivery to this app.
     */
    override fun createInternalIntent(action: Int): Intent =
        Intent(context.getString(action)).setPackage(context.packageName)

    private class ResolveUrlCommand(private val context: Context, url: String) :
        Command<String, NavigatorPendingAction>(url) {

        override fun onExecute(selector: ExecutorSelector): NavigatorPendingAction? {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(params))
            val packageManager = context.packageManager
            // This is a copy, so setting the package leaves intent open for the fallback query.
            val own = Intent(intent).setPackage(context.packageName)
            // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which a
            // plain startActivity needs.
            if (packageManager.queryIntentActivities(own, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()) {
                return NavigatorPendingAction(own)
            }
            if (packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()) {
                return NavigatorPendingAction(intent)
            }
            // The future then gives null, and PendingActionObserver opens nothing.
            return null
        }
    }
}
