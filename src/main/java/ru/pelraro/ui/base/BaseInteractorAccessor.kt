/*
 * Host for a CompositeAccessProcessor that is also a lifecycle observer. View queries and UI
 * requests go to the BaseView, access requests go to the InteractorAccessor, and lifecycle events
 * drive the processor. On pause and on resume it reports a host state change, on resume it also
 * reports that the activity resumed, and on destroy it clears the processor's host and detaches
 * the interactor accessor. It registers nothing by itself, so whoever builds it has to set it as
 * host and add it to a lifecycle before any of these events arrive.
 */
package ru.pelraro.ui.base

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.error_resolver.AccessibilityHolder
import ru.pelraro.error_resolver.BaseDetachableInvoker
import ru.pelraro.logic.content.AsserterLogoutObserver
import ru.pelraro.logic.content.AuthAccessProcessor
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.NotificationCleanerLogoutObserver
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.pin.AccountManagerPinStorage
import ru.pelraro.ui.fragments.InteractorAccessor

class BaseInteractorAccessor(
        private val view: BaseContract.BaseView,
        private val accessProcessor: CompositeAccessProcessor,
        private val interactorAccessor: InteractorAccessor
) : BaseDetachableInvoker, BaseContract.BasePresenter, LifecycleObserver {
    /**
     * Observing mailbox status here only means telling the processor again that the host state
     * changed.
     */
    override fun observeMailboxStatus() {
        notifyStateChanged()
    }
    override fun getLastCommandStatus() {}

    override fun isReady(): Boolean = view.isReady()

    override fun getAccountManager(): AccountManagerWrapper? = view.getAccountManager()

    override fun isHostDestroyed(): Boolean = view.isHostDestroyed()

    override fun access(
            onCancelled: (() -> Boolean)?,
            onAccessDenied: (() -> Unit)?,
            action: (AccessibilityHolder) -> Unit
    ) {
        // onCancelled and onAccessDenied are passed on as given, null included, and the action
        // gets the AccessibilityHolder unchanged.
        interactorAccessor.access(onCancelled, onAccessDenied) { action(it) }
    }

    override fun showAuthError() = view.showAuthError()

    override fun requestPermissions2(permissions: MutableList<Permission>?) {
        view.requestPermissions2(permissions)
    }

    override fun showPinScreen() = view.showPinScreen()

    /**
     * Pin storage is read from the view's data manager on each call.
     */
    override fun getPinStorage(): AccountManagerPinStorage = getDataManager().pinStorage

    override fun getActivity(): FragmentActivity {
        return view.getActivity()
    }

    override fun getContext(): Context = view.getContext()

    override fun getDataManager(): DataManager = view.getDataManager()

    override fun isActivityActive(): Boolean {
        return view.checkActivityActive(getActivity())
    }

    override fun resolveAccessError() {
        view.resolveAccessError()
    }

    override fun restartApp() {
        CommonDataManager.getInstance(getActivity().application).apply {
            resetAllSyncs()
        }
        // Start the splash screen as a fresh task, dropping the current back stack
        val loginIntent = SplashScreenActivity.getStartIntent(getActivity())
                .apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK) }
                .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        getActivity().startActivity(loginIntent)
        getActivity().finish()
    }

    override fun loginToFolder(folder: MailBoxFolder?) = view.loginToFolder(folder)

    override fun findFragment(tag: String?): Fragment? = view.findFragment(tag)

    override fun showFragment(fragment: Fragment, tag: String?) = view.showFragment(fragment, tag)

    override fun getLogoutObservers(): List<AuthAccessProcessor.LogoutObserver> {
        return listOf(NotificationCleanerLogoutObserver(), AsserterLogoutObserver(getContext()))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Undoes the host link and the interactor accessor's attachment once the owner is
        // destroyed.
        accessProcessor.setHost(null)
        interactorAccessor.detachAccessor()
    }

    override fun onFolderLoginCancelled(folder: MailBoxFolder) = view.onFolderLoginCancelled(folder)

    /**
     * Unlike AccessPresenter, completed and denied folder logins go back to the view instead of to
     * the processor.
     */
    override fun onFolderLoginCompleted(folder: MailBoxFolder?) = view.onFolderLoginCompleted(folder)

    override fun onFolderLoginDenied() = view.onFolderLoginDenied()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        notifyStateChanged()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // The state change is reported before the resumed signal, so the processor hears of the
        // new host state first.
        notifyStateChanged()
        notifyActivityResumed()
    }

    fun notifyStateChanged() {
        accessProcessor.notifyHostStateChanged()
    }

    fun notifyActivityResumed() {
        accessProcessor.onActivityResumed()
    }

}
