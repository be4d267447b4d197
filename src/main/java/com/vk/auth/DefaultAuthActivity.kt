package com.vk.auth

import android.graphics.Rect
import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import com.vk.auth.api.models.AuthResult
import com.vk.auth.init.exchange.ExchangeLoginFragment
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthCallback
import com.vk.auth.main.AuthLib
import com.vk.auth.main.SignUpRouter
import com.vk.auth.utils.KeyboardController
import com.vk.core.util.Screen
import com.vk.registration.funnels.TrackingElement

/**
 * Hosts the library's flow. It opens on the users who signed in before (sign-in by exchange
 * token), or on the login screen when there are none, or on the phone screen to confirm a phone; it closes when the sign-in is done.
 */
open class DefaultAuthActivity : AppCompatActivity() {

    lateinit var signUpRouter: SignUpRouter
        private set

    private var authDone = false

    private val authCallback = object : AuthCallback {
        override fun onAuth(authResult: AuthResult) {
            authDone = true
            setResult(RESULT_OK, AuthIntentHelper.putAuthResult(authResult))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        signUpRouter = createSignUpRouter(android.R.id.content)
        // Fragments restored with the activity need the router first.
        super.onCreate(savedInstanceState)
        AuthLib.addAuthCallback(authCallback)
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
        if (savedInstanceState == null) openFirstScreen()
    }

    /** The keyboard counts as open when it covers more than 100dp of the window. */
    private val keyboardListener = ViewTreeObserver.OnGlobalLayoutListener {
        val root = window.decorView
        val visible = Rect().also { root.getWindowVisibleDisplayFrame(it) }
        val covered = root.height - visible.bottom
        KeyboardController.onKeyboardHeightChanged(if (covered > Screen.dp(100)) covered else 0)
    }

    override fun onDestroy() {
        AuthLib.removeAuthCallback(authCallback)
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(keyboardListener)
        if (isFinishing && !authDone) AuthLib.forEachCallback { it.onCancel() }
        super.onDestroy()
    }

    protected open fun createSignUpRouter(containerId: Int): SignUpRouter =
        DefaultSignUpRouter(this, supportFragmentManager, containerId)

    private fun openFirstScreen() {
        if (intent.getBooleanExtra(AuthLibBridge.PhoneValidationManager.EXTRA_VALIDATE_PHONE, false)) {
            signUpRouter.openEnterPhone(null, null, null, null)
        } else if (AuthLibBridge.usersStore?.loadUsersFromCache().isNullOrEmpty()) {
            signUpRouter.openEnterLogin(false)
        } else {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ExchangeLoginFragment(), "EXCHANGE_LOGIN")
                .commit()
        }
    }

    /** The tracked fields of the activity's own views; it has none. */
    open fun activityActualFields(): List<Pair<TrackingElement.Registration, () -> String>>? = null
}
