package com.vk.core.dialogs.alert.base

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** The SDK's alert dialog: the AppCompat one in the app's theme. */
object VkBaseAlertDialog {

    open class Builder(context: Context) : AlertDialog.Builder(context)
}
