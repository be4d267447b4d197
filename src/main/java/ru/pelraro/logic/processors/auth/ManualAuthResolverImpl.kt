package ru.pelraro.logic.processors.auth

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Shows the sign-in in the last activity created; a request made with no activity waits for the
 * next one. While a sign-in screen is open or opening, a further request opens no other.
 */
@LogConfig(logTag = "ManualAuthResolverImpl")
class ManualAuthResolverImpl(private val dialog: AuthDialogImpl) : ManualAuthResolver {

    private var activity: WeakReference<FragmentActivity>? = null
    private var pendingLogin: String? = null
    private var pending = false
    private var opening = false

    override fun attachToActivity(activity: FragmentActivity) {
        this.activity = WeakReference(activity)
        if (activity is MailRuLoginActivity) opening = false
        if (pending) {
            pending = false
            requestAuth(pendingLogin)
        }
    }

    override fun requestAuth(login: String?) {
        val current = activity?.get()
        if (opening || current is MailRuLoginActivity && !current.isFinishing) return
        if (current == null || current.isFinishing) {
            log.i("No activity, sign-in waits for the next one")
            pending = true
            pendingLogin = login
        } else {
            opening = true
            dialog.show(current, login)
        }
    }

    companion object {
        private val log = Log.getLog(ManualAuthResolverImpl::class.java)
    }
}
