/*
 * Sends session step events: INIT_SAK once at setup, START_SESSION when the app comes to the
 * foreground, and COMPLETE_SESSION when it goes to the background or finishes. Setup runs on the
 * browser computation executor, and every event shares the one config built there.
 */
package com.vk.superapp.stats

import android.app.Activity
import android.app.Application
import com.vk.core.util.DeviceIdProvider
import com.vk.lifecycle.AppLifecycleDispatcher
import com.vk.stat.sak.model.builders.SakStepEventBuilder
import com.vk.stat.sak.model.builders.SuperappStatConfig
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.core.SuperappConfig
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

internal object SuperappSessionStat {

    /**
     * Returns at once; the config, the first event and the lifecycle observer are set up later on
     * the computation executor.
     */
    fun initSession(appContext: Application, appInfo: SuperappConfig.AppInfo) {
        SuperappBrowserCore.computationExecutor.execute {
            initSessionInternal(appContext, appInfo)
        }
    }

    private fun initSessionInternal(appContext: Application, appInfo: SuperappConfig.AppInfo) {
        val appVersion = SuperappApiCore.sakVersion
        // userId is a lambda, so each event reads the user signed in when it is sent, not the one
        // at setup.
        val sakStatConfig = SuperappStatConfig(
            appVersion = appVersion,
            packageName = appContext.packageName,
            initiatedApplication = appInfo.appId.toInt(),
            deviceId = DeviceIdProvider.getDeviceId(appContext),
            userId = { superappAuth.getAuth().userId.value }
        )
        SakStepEventBuilder(
            context = appContext,
            step = SchemeStatSak.TypeSakSessionsEventItem.Step.INIT_SAK,
            sakStatConfig = sakStatConfig
        ).buildAndSend()
        AppLifecycleDispatcher.init(appContext)
        // Session events reuse the same context and config as INIT_SAK; only the step differs.
        AppLifecycleDispatcher.addObserver(
            AppLifecycleObserver(
                onSessionStart = {
                    SakStepEventBuilder(
                        context = appContext,
                        step = SchemeStatSak.TypeSakSessionsEventItem.Step.START_SESSION,
                        sakStatConfig = sakStatConfig
                    ).buildAndSend()
                },
                onSessionEnd = {
                    trackCompleteSession(appContext, sakStatConfig)
                }
            )
        )
    }

    private fun sendCompleteSession(
        appContext: Application,
        sakStatConfig: SuperappStatConfig,
    ) {
        SakStepEventBuilder(
            context = appContext,
            step = SchemeStatSak.TypeSakSessionsEventItem.Step.COMPLETE_SESSION,
            sakStatConfig = sakStatConfig,
        ).buildAndSend()
    }

    /**
     * Sending runs on the RxJava io scheduler so the lifecycle callback does not wait on it;
     * completion is observed on the main thread and otherwise ignored.
     */
    private fun trackCompleteSession(application: Application, config: SuperappStatConfig) {
        Completable
            .fromAction { sendCompleteSession(application, config) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    /**
     * The flag makes start and end alternate. For example, foreground, foreground, background,
     * finishing sends one START_SESSION and then one COMPLETE_SESSION, because the second
     * foreground and the finishing call both return early.
     */
    private class AppLifecycleObserver(
        private val onSessionStart: () -> Unit,
        private val onSessionEnd: () -> Unit,
    ) : AppLifecycleDispatcher.Observer() {
        private var sessionStarted: Boolean = false

        override fun onAppForeground(activity: Activity) {
            if (sessionStarted) return
            onSessionStart()
            sessionStarted = true
        }

        override fun onAppBackground() {
            // Background and finishing share this guard, so whichever arrives first ends the
            // session and the other does nothing.
            if (sessionStarted.not()) return
            onSessionEnd()
            sessionStarted = false
        }

        override fun onAppFinishing() {
            if (sessionStarted.not()) return
            onSessionEnd()
            sessionStarted = false
        }
    }
}
