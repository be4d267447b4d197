/*
 * Builds the sign-in form in code and leaves all logic to EnterLoginPresenter: edits set the
 * presenter's login and password, the buttons call it, and it drives the form back through
 * EnterLoginContract.View. The presenter is made in onCreate and lives across view rebuilds. The
 * view attaches in onViewCreated, after the listeners are set, and detaches in onDestroyView;
 * running requests are disposed in onDestroy. Errors in the login's form show under the fields,
 * other errors as a toast.
 */
package com.vk.auth.init.login

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import com.vk.auth.DefaultAuthActivity
import com.vk.auth.common.R
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.utils.AuthUtils
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisible
import com.vk.core.util.Screen

/** The sign-in screen: login, password, sign-in and sign-up. */
class EnterLoginFragment : Fragment(), EnterLoginContract.View {

    /**
     * Made in onCreate, before any view exists.
     */
    private lateinit var presenter: EnterLoginPresenter
    /**
     * The views are rebuilt in each onCreateView and must not be touched before it.
     */
    private lateinit var loginView: EditText
    private lateinit var passwordView: EditText
    private lateinit var errorView: TextView
    private lateinit var loginButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The application context keeps the presenter, which outlives views, from holding the
        // activity; the cast throws when the host is not a DefaultAuthActivity.
        presenter = EnterLoginPresenter(requireContext().applicationContext, (requireActivity() as DefaultAuthActivity).signUpRouter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = Screen.dp(16)
        loginView = EditText(context).apply {
            setHint(R.string.vk_auth_login_hint)
            // Offers the e-mail keyboard, though a phone number is accepted too.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        passwordView = EditText(context).apply {
            setHint(R.string.vk_auth_password_hint)
            // Masks the typed characters.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // Hidden until showLoginError sets its text.
        errorView = TextView(context).apply { setGone() }
        loginButton = Button(context).apply { setText(R.string.vk_auth_account_continue) }
        val signUpButton = Button(context).apply { setText(R.string.vk_auth_sign_up) }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            listOf(loginView, passwordView, errorView, loginButton, signUpButton).forEach { addView(it) }
            // Sign-up needs no presenter state from the view, so it is wired here; the other
            // listeners are set in onViewCreated.
            signUpButton.setOnClickListenerWithLock { presenter.onSignUpClicked() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each edit goes to the presenter, whose setter trims the login and hides the error.
        loginView.doAfterTextChanged { presenter.login = it?.toString().orEmpty() }
        passwordView.doAfterTextChanged { presenter.password = it?.toString().orEmpty() }
        loginButton.setOnClickListenerWithLock { presenter.onLoginClicked() }
        // Attached after the watchers, so a login the presenter pushes into the field goes back
        // through the watcher unchanged.
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        // Detached before the view dies, so callbacks of running requests find no view and show
        // nothing.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * E-mail and phone errors share one message.
     */
    override fun showIncorrectEmail() = showLoginError(R.string.vk_auth_incorrect_login)

    override fun showIncorrectPhone() = showLoginError(R.string.vk_auth_incorrect_login)

    override fun showLoginEmptyError() = showLoginError(R.string.vk_auth_empty_login)

    override fun hideIncorrectLogin() = errorView.setGone()

    override fun showLoginKeyboard() = AuthUtils.showKeyboard(loginView)

    /** Sets the field only when it differs, so the watcher does not loop. */
    override fun setLogin(login: String) {
        if (loginView.text.toString() != login) loginView.setText(login)
    }

    /**
     * The field has no action button here, so both calls do nothing.
     */
    override fun showLoginActionButton() = Unit

    override fun hideLoginActionButton() = Unit

    override fun showUserConfirmCredentialDialog(onConfirmAction: () -> Unit, onDenyOrCancelAction: () -> Unit) {
        // The typed login is the message; closing with back counts as deny.
        AlertDialog.Builder(requireContext())
            .setMessage(loginView.text)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirmAction() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onDenyOrCancelAction() }
            .setOnCancelListener { onDenyOrCancelAction() }
            .show()
    }

    /** No external service is offered on this screen. */
    override fun setOAuthServices(services: List<VkOAuthService>) = Unit

    override fun setUiLocked(locked: Boolean) {
        // The sign-up button stays enabled while a request runs.
        loginView.isEnabled = !locked
        passwordView.isEnabled = !locked
        loginButton.isEnabled = !locked
    }

    override fun showErrorMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    private fun showLoginError(textRes: Int) {
        // The text is set before the view is shown, so an old message never appears.
        errorView.setText(textRes)
        errorView.setVisible()
    }
}
