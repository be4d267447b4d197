/*
 * Turns global auth failures and deeplinks into the two channels of MailPortalInteractor. Between
 * onCreate and onCleared it is registered as the auth manager's failure handler and as an observer
 * of the deeplink store. Deeplinks are posted unchanged. An auth failure is posted only when its
 * login has a stored profile, wrapped in a ReauthorizeCallback. onCleared undoes the two
 * registrations in reverse order and runs the base cleanup last.
 */
package ru.pelraro.ui.portal.interactor

import android.net.Uri
import ru.pelraro.deeplink.DeeplinkObserver
import ru.pelraro.deeplink.DeeplinkStore
import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.portal.interactor.MailPortalInteractor.AuthFailureData
import ru.pelraro.portal.app.adapter.auth.AuthManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.util.MyTrackerUtils
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MailPortalInteractorImpl")
class MailPortalInteractorImpl(
    private val dataManager: DataManager,
    private val deeplinkStore: DeeplinkStore
) : Interactor(), MailPortalInteractor, AuthManager.AuthFailureHandler, DeeplinkObserver {

    override val authFailureChannel = createDataChannel<AuthFailureData>()

    override val deeplinkChannel = createDataChannel<Uri>()

    /**
     * Computed once at construction from the application context and used as the key when
     * registering with the deeplink store.
     */
    private val trackerId = MyTrackerUtils.getTrackerId(dataManager.applicationContext)

    override fun onDeeplink(deeplink: Uri) {
        deeplinkChannel.post(deeplink)
    }

    override fun onAuthFailure(
        login: String,
        onUserReauthorized: () -> Unit,
        onError: () -> Unit
    ) {
        logger.i("onAuthAccessDenied! Login = $login")
        val profile = dataManager.findProfileByLogin(login)
        // A login with no stored profile is dropped, and neither onUserReauthorized nor onError is
        // called, so the caller of onAuthFailure never gets an answer.
        if (profile != null) {
            val callback = ReauthorizeCallback(onUserReauthorized, onError)
            val data = AuthFailureData(callback, profile)
            authFailureChannel.post(data)
        }
    }

    override fun onCreate() {
        super.onCreate()
        Portal.authManager().setAuthFailureHandler(this)
        deeplinkStore.addObserver(trackerId, this)
    }

    override fun onCleared() {
        deeplinkStore.removeObserver(this)
        Portal.authManager().clearAuthFailureHandler()
        super.onCleared()
    }

    /**
     * Maps the three AccessCallBack outcomes onto two lambdas: a granted access runs
     * onReauthorized, while both cancellation and denial run onError.
     */
    private class ReauthorizeCallback(
        private val onReauthorized: () -> Unit,
        private val onError: () -> Unit
    ) : AccessCallBack {

        override fun onAccessed() {
            logger.i("ReauthorizeCallback: onAccessed")
            onReauthorized.invoke()
        }

        override fun onCancelled(): Boolean {
            logger.i("ReauthorizeCallback: onCancelled")
            onError.invoke()
            return true
        }

        override fun onAccessDenied() {
            logger.i("ReauthorizeCallback: onAccessDenied")
            onError.invoke()
        }

    }

    companion object {

        private val logger = Log.getLog(MailPortalInteractorImpl::class.java)

    }

}
