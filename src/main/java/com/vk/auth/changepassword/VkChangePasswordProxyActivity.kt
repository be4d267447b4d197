/*
 * Opens the passport page in the in-app browser once and treats the user's return to this activity
 * as a finished password change: it publishes Success on changePasswordRxBus and finishes. The
 * opened flag survives recreation through the saved state, so a recreated activity publishes
 * instead of opening the page a second time.
 */
package com.vk.auth.changepassword

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.vkui.VkAuthBrowserFragment
import com.vk.superapp.browser.ui.VkBrowserActivity

/**
 * Opens the password page of the account (in the passport) for the user of the extra
 * "service_vk_id"; when the user comes back, the change counts as done.
 */
class VkChangePasswordProxyActivity : AppCompatActivity() {

    private var opened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh start has no saved state and opens the page; a recreated activity finds true and
        // finishes.
        opened = savedInstanceState?.getBoolean(KEY_OPENED) ?: false
        if (!opened) {
            opened = true
            startActivity(
                VkBrowserActivity.createIntent(
                    this,
                    VkAuthBrowserFragment::class.java,
                    VkAuthBrowserFragment.createArgsForPassport(VkClientAuthLib.accessToken?.accessToken, null, false)
                )
            )
        } else {
            changePasswordRxBus.publish(VkChangePasswordResult.Success)
            finish()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart runs when the browser on top is left and this activity comes back to the
        // front, so any way of returning counts as success.
        changePasswordRxBus.publish(VkChangePasswordResult.Success)
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_OPENED, opened)
    }

    private companion object {
        const val KEY_OPENED = "opened"
    }
}
