/*
 * On first creation it opens the auth activity named in the bridge config. It stays registered
 * with AuthLib from onCreate to onDestroy. Both a finished sign-in and a cancel go to onComplete,
 * which closes the dialog only if the Builder asked for that. The Builder puts its flag into the
 * arguments, so the flag survives recreation.
 */
package com.vk.auth.ui.fastlogin

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.vk.auth.api.models.AuthResult
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthCallback
import com.vk.auth.main.AuthLib

/**
 * Fast sign-in with VK: opens the library's auth activity (the users who signed in before, or
 * sign-up) and stays until the sign-in ends; with dismissOnComplete it then closes itself.
 */
class VkFastLoginBottomSheetFragment : DialogFragment() {

    /**
     * Read from the arguments on each use; requireArguments throws if the fragment was made
     * without the Builder.
     */
    private val dismissOnComplete: Boolean get() = requireArguments().getBoolean(KEY_DISMISS_ON_COMPLETE)

    private val authCallback = object : AuthCallback {
        override fun onAuth(authResult: AuthResult) = onComplete()

        override fun onCancel() = onComplete()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AuthLib.addAuthCallback(authCallback)
        // A restored fragment has a saved state and its activity is already running, so starting
        // it again would open a second copy.
        if (savedInstanceState == null) {
            startActivity(Intent(requireContext(), AuthLibBridge.config.authActivityClass))
        }
    }

    override fun onDestroy() {
        // Unregisters so AuthLib neither keeps nor calls a destroyed fragment.
        AuthLib.removeAuthCallback(authCallback)
        super.onDestroy()
    }

    private fun onComplete() {
        // The result can arrive after the fragment is detached or its state is saved. isAdded
        // skips the detached case, and the state-loss variant avoids the exception in the
        // saved-state case.
        if (dismissOnComplete && isAdded) dismissAllowingStateLoss()
    }

    class Builder {
        private var dismissOnComplete = false

        fun setDismissOnComplete(dismiss: Boolean) = apply { dismissOnComplete = dismiss }

        fun show(fragmentManager: FragmentManager, tag: String): VkFastLoginBottomSheetFragment =
            VkFastLoginBottomSheetFragment().apply {
                arguments = Bundle(1).apply { putBoolean(KEY_DISMISS_ON_COMPLETE, this@Builder.dismissOnComplete) }
                show(fragmentManager, tag)
            }
    }

    private companion object {
        const val KEY_DISMISS_ON_COMPLETE = "dismissOnComplete"
    }
}
