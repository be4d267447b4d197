package ru.pelraro.logic.processors.auth

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Shows the sign-in in the last activity created; a request made with no activity waits for the
 * next one.
 */
@LogConfig(logTag = "ManualAuthResolverImpl")
class ManualAuthResolverImpl(private val dialog: AuthDialogImpl) : ManualAuthResolver {

    private var activity: WeakReference<FragmentActivity>? = null
    private var pendingLogin: String? = null
    private var pending = false

    override fun attachToActivity(activity: FragmentActivity) {
        this.activity = WeakReference(activity)
        if (pending) {
            pending = false
            dialog.show(activity, pendingLogin)
        }
    }

    override fun requestAuth(login: String?) {
        val current = activity?.get()
        if (current == null || current.isFinishing) {
            log.i("No activity, sign-in waits for the next one")
            pending = true
            pendingLogin = login
        } else {
            dialog.show(current, login)
        }
    }

    companion object {
        private val log = Log.getLog(ManualAuthResolverImpl::class.java)
    }
}
