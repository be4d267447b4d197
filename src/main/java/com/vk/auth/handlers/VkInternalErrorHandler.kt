package com.vk.auth.handlers

import androidx.fragment.app.FragmentActivity
import com.vk.auth.AuthHelper
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.superapp.api.exceptions.AuthExceptions
import io.reactivex.rxjava3.core.Observable

/**
 * Recovers the sign-in errors that need the user in [activity]; a retry goes through [runAuth].
 */
class VkInternalErrorHandler(
    private val activity: FragmentActivity,
    private val runAuth: (Observable<AuthResult>) -> Unit
) {
    /**
     * False when the error is not one it handles. A deactivated user may sign in again with the
     * token of the error, after confirming; declining calls [onCancel].
     */
    fun handleInternalError(
        error: Throwable,
        authMetaInfo: VkAuthMetaInfo,
        onSuccess: (AuthResult) -> Unit,
        onCancel: () -> Unit
    ): Boolean {
        if (error !is AuthExceptions.DeactivatedUserException) return false
        androidx.appcompat.app.AlertDialog.Builder(activity)
            .setMessage(com.vk.auth.common.R.string.vk_auth_error)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                runAuth(AuthHelper.auth(activity, error.accessToken, authMetaInfo))
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel() }
            .setOnCancelListener { onCancel() }
            .show()
        return true
    }
}
