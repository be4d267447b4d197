/*
 * Wraps a progress dialog whose creation, showing, cancel wiring and dismissal run as posts on
 * uiHandler. The dialog is created by a post from init, so later posted actions run after it
 * exists. dismiss() clears pending posts, including a delayed show, before closing the dialog.
 */
package com.vk.core.extensions

import android.app.Activity
import android.app.ProgressDialog
import android.os.Handler
import android.os.Looper
import androidx.annotation.UiThread
import io.reactivex.rxjava3.disposables.Disposable

internal class ProgressDialogHolder(
    activity: Activity,
    private val uiHandler: Handler,
    strRes: Int, cancelable: Boolean,
    cancelByClick: Boolean
) {
    private var progressDialog: ProgressDialog? = null

    init {
        uiHandler.post {
            progressDialog = ProgressDialog(activity).apply {
                setMessage(activity.resources.getString(strRes))
                setCancelable(cancelable)
                setCanceledOnTouchOutside(cancelByClick)
            }
        }
    }

    private fun show() {
        val pd = progressDialog ?: return
        val pdActivity = pd.context?.toActivitySafe()
        // Skips showing when no activity is found from the dialog's context or that activity is
        // finishing or destroyed.
        if (pdActivity != null && !pdActivity.isFinishing && !pdActivity.isDestroyed) {
            try {
                progressDialog?.show()
            } catch (ex: RuntimeException) {
                logThrowable(ex)
            }
        }
    }

    @Suppress("UNUSED")
    fun dismiss() {
        try {
            // Drops queued shows and cancel wiring so nothing runs against the dialog after the
            // dismiss post.
            uiHandler.removeCallbacksAndMessages(null)
            uiHandler.post {
                try {
                    progressDialog?.dismiss()
                } catch (ignore: Exception) {
                }
                progressDialog = null
            }
        } catch (ignore: Throwable) {
        }
    }

    @Suppress("UNUSED")
    fun setDisposable(disposable: Disposable) {
        // Runs inline only on the main thread once the dialog exists; otherwise posting keeps it
        // queued behind the creation post.
        if (Looper.myLooper() == Looper.getMainLooper() && progressDialog != null) {
            setDisposableImpl(disposable)
        } else {
            uiHandler.post {
                setDisposableImpl(disposable)
            }
        }
    }

    @UiThread
    private fun setDisposableImpl(disposable: Disposable) {
        progressDialog?.setOnCancelListener { disposable.dispose() }
    }

    fun show(delay: Long) {
        try {
            if (delay > 0L) {
                uiHandler.postDelayed({ show() }, delay)
            } else {
                uiHandler.post { show() }
            }
        } catch (ignore: Throwable) {
        }
    }
}
