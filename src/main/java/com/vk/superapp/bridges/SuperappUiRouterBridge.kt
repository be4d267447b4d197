package com.vk.superapp.bridges

import android.app.Activity
import android.app.Dialog
import com.vk.superapp.bridges.dto.WebAppBottomSheetData

/**
 * Opens the kit's own screens and dialogs.
 */
interface SuperappUiRouterBridge {
    /** A dialog that shows loading; [cancelable] lets back close it. */
    fun createLoadingDialog(activity: Activity, cancelable: Boolean): Dialog

    /** Asks the user to confirm [permission]; the answer goes to [listener]. */
    fun openConfirmationScreen(permission: ClientPermission, listener: WebAppBottomSheetData.OnClickListener)

    /** Something a mini app asks the user to allow. */
    sealed class ClientPermission(val title: String, val message: String) {
        class HomeScreenShortcut(val iconUrl: String, title: String, message: String) : ClientPermission(title, message)

        class Recommendation(title: String, message: String) : ClientPermission(title, message)
    }
}
