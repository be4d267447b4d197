/*
 * Offers to update the system WebView in a dialog when given an Activity, shows a short toast for
 * other non-null contexts, and reports each step to the analytics object. Each button or cancel
 * path logs its event, notifies the optional callbacks, then acts: it opens the store page,
 * dismisses, or opens the provider's link in a custom tab.
 */
package ru.pelraro.webcomponent.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import ru.pelraro.utils.IntentUtils
import ru.pelraro.utils.safeutils.WebViewErrorAnalytics
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCallbacks
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator
import ru.pelraro.webcomponent.R
import ru.pelraro.webcomponent.chrometabs.CustomTab

class WebViewUpdateDialogCreatorImpl(
    private val analytics: WebViewErrorAnalytics,
    private val webViewLinkProvider: WebViewLinkProvider
) : WebViewUpdateDialogCreator {

    override fun showDialog(context: Context?, dialogCallbacks: WebViewUpdateDialogCallbacks?) {
        // Logged on every call, even with a null context, where nothing is shown.
        analytics.webViewCreatingError()
        // Only an Activity gets the dialog; any other non-null context falls back to the toast.
        if (context is Activity) {
            val dialog = AlertDialog.Builder(context).create()
            dialog.setTitle(context.getString(R.string.update_dialog_title))
            dialog.setMessage(context.getString(R.string.update_dialog_message))
            // Back or an outside tap cancels the dialog, which goes to the cancel listener rather
            // than a button.
            dialog.setCancelable(true)
            dialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                context.getString(R.string.update_dialog_update)
            ) { _, _ ->
                analytics.updateClicked()
                dialogCallbacks?.onUpdateClicked()
                // Callbacks run before the store is opened.
                IntentUtils.openPackageInStore(context, "com.google.android.webview", true)
            }
            dialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                context.getString(R.string.update_dialog_cancel)
            ) { dialog, _ ->
                analytics.cancelClicked()
                dialog.dismiss()
                dialogCallbacks?.onCancelClicked()
            }
            dialog.setButton(
                DialogInterface.BUTTON_NEUTRAL,
                context.getString(R.string.update_dialog_open_link)
            ) { dialog, _ ->
                analytics.openLinkClicked()
                dialog.dismiss()
                dialogCallbacks?.onOpenLinkClicked()
                // The link is fetched at click time, not when the dialog is built.
                CustomTab(webViewLinkProvider.getLink())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .launch(context)
            }
            // Fires only on cancel; the buttons' dismiss calls do not reach it.
            dialog.setOnCancelListener {
                analytics.dialogCancelled()
                dialogCallbacks?.onCancelled()
            }
            dialog.setOnShowListener {
                // Logged when the dialog is actually displayed, not when show is called.
                analytics.dialogShown()
            }
            dialog.show()
        } else if (context != null) {
            Toast.makeText(context, R.string.web_view_update_toast, Toast.LENGTH_SHORT).show()
            analytics.toastShown()
        }
    }
}
