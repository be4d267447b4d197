/*
 * Adapts the shared login screen to the mail app: it starts the login trace, asks for code sign-in
 * when QR is enabled, derives the account type from the configured patterns, and adds a toolbar
 * plus buttons for creating a mailbox and for VK ID sign-in. The VK ID path runs from the
 * activity-result callback to signInByVkid, which trades a silent token for bound addresses on the
 * IO dispatcher, then to the per-address overload, which either finishes via onSignedIn or
 * prefills the login field. On pause, an unfinished login may be stored for session restore.
 */
package ru.pelraro.ui.auth

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.my.mail.R
import com.vk.api.sdk.VK
import com.vk.auth.main.VkClientAuthActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AuthUtil
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.CodeAuthDelegate
import ru.pelraro.auth.EmailServiceResources
import ru.pelraro.auth.LoginScreenFragment
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.core.VkAuthResult
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProviderImpl
import ru.pelraro.data.cmd.server.AccountManagerSettingsImpl
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.navigation.restoreauth.LoginParams
import ru.pelraro.logic.navigation.restoreauth.SessionRestoreHelper
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.ui.registration.RegistrationPhoneActivity
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.vk_account.VkAccountProviderImpl
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "MailLoginScreenFragment")
open class MailLoginScreenFragment : LoginScreenFragment(), CodeAuthDelegate.CodeAuthAvailabilityListener {

    /**
     * The login trace starts before the base class runs its own tracking.
     */
    override fun onStartPerformanceTracking() {
        PerformanceMonitor.from(context)
            .loginTrace.start()
        super.onStartPerformanceTracking()
    }

    override fun getAuthPackageName(): String {
        // The same package name is checked for installation in restoreSession.
        return "com.my.mail"
    }

    override fun requestCodeAuth() {
        // This fragment is passed as the listener, so a positive answer arrives in
        // onCodeAuthAvailable.
        if (ConfigurationRepository.from(context).configuration.isQrEnabled()) {
            CodeAuthDelegate(context).checkAvailability(login, this)
        }
    }

    override fun getAccountType(login: String, isAlreadyExistingAccount: Boolean): Authenticator.Type {
        val config = ConfigurationRepository.from(context).configuration
        // A known account is matched against existingAccountPattern and a new one against
        // newAccountPattern; the second argument is always null here.
        return Authenticator.getAccountType(login, null, if (isAlreadyExistingAccount)
            config.existingAccountPattern
        else
            config.newAccountPattern)
    }

    override fun onDetachCleanup() {
        super.onDetachCleanup()
        // With no attached activity there is no context for locating the RequestArbiter, so its
        // release is skipped.
        val applicationContext = activity?.applicationContext
        applicationContext?.let {
            Locator.locate(it, RequestArbiter::class.java).release()
        }
    }

    override fun onCodeAuthAvailable() {
        log.d("onCodeAuthAvailable")
        // Availability alone is not enough: the code sign-in appears only when isCodeAuthAllowed
        // also agrees.
        if (isCodeAuthAllowed()) {
            showCodeAuth()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val authenticatorTheme = AuthenticatorConfig.getInstance()
        // The base layout is inflated through a copy of the inflater themed with
        // MailRuLogin_Theme, and its root is cast to ViewGroup below so views can be added to it.
        val view = super.onCreateView(
            inflater.cloneInContext(
                ContextThemeWrapper(
                    activity,
                    R.style.MailRuLogin_Theme
                )
            ),
            container,
            savedInstanceState
        )

        // The toolbar goes in at index 0 so it sits above the base content, and its navigation
        // icon forwards to the activity's back handling.
        if (authenticatorTheme.shouldShowToolbar()) {
            val toolbar = Toolbar(
                requireContext()
            ).apply {
                title = getString(R.string.add_your_email)
                setBackgroundColor(Color.TRANSPARENT)
                setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.text_inverse))
                setNavigationOnClickListener { requireActivity().onBackPressed() }
            }
            (view as ViewGroup).addView(toolbar, 0)

        }
        // "Create a mailbox" opens the registration of a new one.
        (view as ViewGroup).addView(Button(requireContext()).apply {
            id = R.id.login_create_mailbox
            setText(R.string.reg_create_mailbox)
            setOnClickListener { startActivity(Intent(requireContext(), RegistrationPhoneActivity::class.java)) }
        })
        // "Sign in with VK ID": the com.vk sign-in, whose session is then traded for the mail account.
        view.addView(Button(requireContext()).apply {
            id = R.id.login_vkid
            setText(R.string.login_vkid)
            setOnClickListener { vkidSignIn.launch(Intent(requireContext(), VkClientAuthActivity::class.java)) }
        })

        return view
    }

    /** The com.vk sign-in; once done, its session is traded for the mail account. */
    private val vkidSignIn = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Any other result code, such as the user backing out, leaves the screen unchanged.
        if (it.resultCode == Activity.RESULT_OK) signInByVkid()
    }

    /**
     * Trades the com.vk session for the mail addresses bound to its VK ID; the user chooses one
     * when there are several.
     */
    private fun signInByVkid() {
        val app = requireContext().applicationContext
        // Without a silent token from the VK account provider the flow ends with the none message
        // before any network call.
        val silentToken = VkAccountProviderImpl(app).getSilentToken() ?: return showError(R.string.login_vkid_none)
        // This one exchanger is reused by the per-address overload for the second request.
        val exchanger = CredentialsExchanger.Builder().urlProvider(UrlProviderImpl.from(app)).build()
        lifecycleScope.launch {
            // Only the request runs on Dispatchers.IO; the coroutine then resumes on the main
            // thread of lifecycleScope, where showError and the dialog touch views.
            val found = withContext(Dispatchers.IO) { exchanger.getVkidEmailsList(silentToken, VK.getAppId(app).toString()) }
            // A failed request ends the coroutine with the server error; a success is destructured
            // into the address list and the preflight token, in that order.
            val (emails, preflightToken) = found.getOrNull() ?: return@launch showError(R.string.login_error_server)
            // Zero addresses show the none message, one is used directly, and more open a chooser;
            // with three addresses, tapping the second gives which = 1 and so emails[1].
            when (emails.size) {
                0 -> showError(R.string.login_vkid_none)
                1 -> signInByVkid(exchanger, preflightToken, emails[0], silentToken)
                else -> AlertDialog.Builder(requireContext())
                    .setTitle(R.string.login_vkid_choose)
                    .setItems(emails.toTypedArray()) { _, which -> signInByVkid(exchanger, preflightToken, emails[which], silentToken) }
                    .show()
            }
        }
    }

    /**
     * An address the VK ID signs in to lands as a mail sign-in does; another one is left in the
     * login input, to sign in with its password.
     */
    private fun signInByVkid(exchanger: CredentialsExchanger, preflightToken: String, email: String, silentToken: String) {
        lifecycleScope.launch {
            // The chosen address travels with the same preflight and silent tokens from the first
            // request.
            val way = withContext(Dispatchers.IO) { exchanger.getAuthEmailDataByVkid(preflightToken, email, silentToken) }
            // A LoginResult completes the sign-in, a failed request (null) shows the server error,
            // and any other result only writes the address into the login field.
            when (val result = way.getOrNull()) {
                is VkAuthResult.LoginResult -> onSignedIn(requireActivity(), Bundle().apply {
                    // The bundle carries the returned address, this app's account type, the
                    // DEFAULT mail type, HTTP transport and the returned token for onSignedIn.
                    putString(AccountManager.KEY_ACCOUNT_NAME, result.mailAccount.email)
                    putString(AccountManager.KEY_ACCOUNT_TYPE, AccountManagerSettingsImpl.ACCOUNT_TYPE)
                    putString("mailru_accountType", Authenticator.Type.DEFAULT.toString())
                    putString("extra_transport", MailboxProfile.TransportType.HTTP.toString())
                    putString(AccountManagerSettingsImpl.ACCESS_TOKEN_KEY, result.mailAccount.token)
                })
                null -> showError(R.string.login_error_server)
                else -> view?.findViewById<EditText>(R.id.login)?.setText(email)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // A finished login is not stored; a null context after detaching also means nothing is
        // saved.
        if (!isLoginCompleted()) {
            context?.let { restoreSession(it) }
        }
    }

    companion object {
        private val log: Log = Log.getLog(MailLoginScreenFragment::class.java)
    }

    /**
     * Stores the typed login, the current mail service, the DEFAULT type and whether com.my.mail
     * is installed, but only in the session-restore variant, for a mail domain and a non-empty
     * login.
     */
    protected open fun restoreSession(context: Context) {
        val installedMail = AuthUtil.isLightPackageInstalled(context, "com.my.mail")
        val currentDomain: EmailServiceResources.MailServiceResources = emailServiceType
        if (BuildVariantHelper.isSessionRestoreVariant() && currentDomain.isMailDomain()) {
            val login: String? = getLogin()
            if (!login.isNullOrEmpty()) {
                val helper = SessionRestoreHelper(
                    context
                )
                helper.storeLoginParams(
                    LoginParams(
                        login!!,
                        currentDomain,
                        Authenticator.Type.DEFAULT,
                        installedMail
                    )
                )
            }
        }
    }
}
