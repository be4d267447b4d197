package com.vk.superapp.browser.ui.router

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.widget.ProgressBar
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.dto.WebAppBottomSheetData

/**
 * The kit's dialogs in plain platform form.
 */
open class BaseSuperrappUiRouter : SuperappUiRouterBridge {

    override fun createLoadingDialog(activity: Activity, cancelable: Boolean): Dialog =
        AlertDialog.Builder(activity).setView(ProgressBar(activity)).setCancelable(cancelable).create()

    /** An alert with the permission's title and message: OK confirms, Cancel and back deny. */
    override fun openConfirmationScreen(
        permission: SuperappUiRouterBridge.ClientPermission,
        listener: WebAppBottomSheetData.OnClickListener,
    ) {
        val activity = currentActivity ?: return listener.onCancel()
        AlertDialog.Builder(activity)
            .setTitle(permission.title)
            .setMessage(permission.message)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener.onPositive() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> listener.onNegative() }
            .setOnCancelListener { listener.onCancel() }
            .show()
    }

    companion object {
        /** The activity the kit's screens are shown over; set by the kit's activities. */
        @Volatile
        var currentActivity: Activity? = null
    }
}
