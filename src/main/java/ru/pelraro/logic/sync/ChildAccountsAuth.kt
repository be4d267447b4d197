/*
 * Starts authorization of child accounts when parental control is enabled in the configuration,
 * and signs each returned account in on the given activity. The command's outcome is observed on
 * the main thread by an observer that holds the activity only weakly, so an activity that is
 * already gone is skipped rather than kept alive. Instances come from the service locator, and a
 * per-instance flag limits startAuthIfNeeded to a single request.
 */
package ru.pelraro.logic.sync

import android.app.Activity
import android.content.Context
import android.os.Bundle
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.AuthChildAccountsCmd
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import java.lang.ref.WeakReference

@LogConfig(logLevel = Level.D, logTag = "ChildAccountsAuth")
class ChildAccountsAuth(private val context: Context) {

    /**
     * Set even when parental control is disabled and nothing was sent, so a later
     * startAuthIfNeeded call stays a no-op for this instance.
     */
    private var authRequested = false

    /**
     * Always sends a request, whatever happened before, and then marks auth as requested.
     */
    fun startAuth(activity: Activity) {
        requestAuth(activity)
        authRequested = true
    }

    private fun requestAuth(activity: Activity) {
        val parentalControlConfig = ConfigurationRepository.from(context).getConfiguration().parentalControlConfig
        if (parentalControlConfig.isEnabled()) {
            AuthChildAccountsCmd(context)
                .execute(Locator.locate(context, RequestArbiter::class.java))
                .observe(Schedulers.mainThread(), ChildAuthStatusObserver(activity))
            log.d("Auth child accounts requested.")
        }
    }

    fun startAuthIfNeeded(activity: Activity) {
        if (!authRequested) {
            requestAuth(activity)
            authRequested = true
        }
    }

    class ChildAuthStatusObserver<T : Activity> constructor(activity: T) : SuccessObserver<Any>() {
        private val activityRef: WeakReference<T> = WeakReference(activity)
        private val authDelegate: BaseAuthDelegate<T> = BaseAuthDelegate()
        override fun onDone(result: Any?) {
            val activity: T? = activityRef.get()
            if (result is CommandStatus.OK<*> && activity != null) {
                (result.data as List<Bundle>).forEach {
                    authDelegate.onAuthSucceeded(activity, it)
                }
            }
        }

        override fun onError(e: Exception?) {
            super.onError(e)
            log.d("Error while child account auth: $e")
        }
    }

    companion object {
        private val log = Log.getLog(ChildAccountsAuth::class.java)

        @JvmStatic
        fun getInstance(context: Context): ChildAccountsAuth {
            return Locator.from(context).locate(ChildAccountsAuth::class.java)
        }
    }
}
