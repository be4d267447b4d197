package ru.pelraro.ui.auth

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AuthUtil
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.CodeAuthDelegate
import ru.pelraro.auth.EmailServiceResources
import ru.pelraro.auth.LoginScreenFragment
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.navigation.restoreauth.LoginParams
import ru.pelraro.logic.navigation.restoreauth.SessionRestoreHelper
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.ui.registration.RegistrationPhoneActivity
import ru.pelraro.util.BuildVariantHelper
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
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
        return "com.my.mail"
    }

    override fun requestCodeAuth() {
        // Code auth is requested only when QR is enabled in configuration. The answer comes back
        // through onCodeAuthAvailable.
        if (ConfigurationRepository.from(context).configuration.isQrEnabled()) {
            CodeAuthDelegate(context).checkAvailability(login, this)
        }
    }

    override fun getAccountType(login: String, isAlreadyExistingAccount: Boolean): Authenticator.Type {
        val config = ConfigurationRepository.from(context).configuration
        // Existing accounts are matched against existingAccountPattern, and new accounts against
        // newAccountPattern.
        return Authenticator.getAccountType(login, null, if (isAlreadyExistingAccount)
            config.existingAccountPattern
        else
            config.newAccountPattern)
    }

    override fun onDetachCleanup() {
        super.onDetachCleanup()
        // The activity can be null here, and then the arbiter is not released.
        val applicationContext = activity?.applicationContext
        applicationContext?.let {
            Locator.locate(it, RequestArbiter::class.java).release()
        }
    }

    override fun onCodeAuthAvailable() {
        log.d("onCodeAuthAvailable")
        // Being told code auth is available is not enough on its own; isCodeAuthAllowed must also
        // pass.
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
        // The base layout is inflated with the MailRuLogin theme, whatever theme the host activity
        // uses.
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

        // The root returned by super must be a ViewGroup, or the cast throws. The toolbar becomes
        // its first child.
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

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Pausing before login completes stores the login params, so the session can be restored
        // later.
        if (!isLoginCompleted()) {
            context?.let { restoreSession(it) }
        }
    }

    companion object {
        private val log: Log = Log.getLog(MailLoginScreenFragment::class.java)
    }

    protected open fun restoreSession(context: Context) {
        val installedMail = AuthUtil.isLightPackageInstalled(context, "com.my.mail")
        val currentDomain: EmailServiceResources.MailServiceResources = emailServiceType
        // Params are stored only in the session restore variant and for mail domains.
        if (BuildVariantHelper.isSessionRestoreVariant() && currentDomain.isMailDomain()) {
            val login: String? = getLogin()
            // An empty or null login stores nothing.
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
