/*
 * Presenter that joins a CompositeAccessProcessor, an InteractorAccessor and an ErrorResolverView.
 * Construction gives the processor the interactor accessor and this presenter as host, and
 * attaches an error delegate to the interactor accessor. Host queries and UI requests are passed
 * straight to the error resolver. Folder-login results, permission and pin results and activity
 * state are passed to the processor. detach undoes the host and delegate registration made at
 * construction, while clearAccess clears the processor itself.
 */
package ru.pelraro.ui.base

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessStateVisitorAcceptor
import ru.pelraro.logic.content.AsserterLogoutObserver
import ru.pelraro.logic.content.AuthAccessProcessor
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.NotificationCleanerLogoutObserver
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.logic.content.SimpleAccessorWrapper
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.pin.AccountManagerPinStorage
import ru.pelraro.ui.fragments.InteractorAccessor

class AccessPresenter(private val accessProcessor: CompositeAccessProcessor,
                      private val interactorAccessor: InteractorAccessor,
                      private val errorResolver: ErrorResolverView
) : BaseContract.BasePresenter {

    /**
     * The delegate holds the resolver weakly and stops forwarding most errors once the resolver is
     * collected or reports its host destroyed.
     */
    private val errorDelegate = ActivityAccessibilityErrorDelegate(accessProcessor, WeakReference(errorResolver))
    /**
     * Built once with the data manager the resolver returns at construction;
     * getSimpleAccessorWrapper always returns this same instance.
     */
    private val simpleAccessorWrapper = SimpleAccessorWrapper(SimpleAccessor(errorDelegate, errorResolver.getDataManager()))

    /**
     * These three registrations are what detach later reverses: the host is set to null and the
     * delegate is detached.
     */
    init {
        accessProcessor.setInteractorAccessor(interactorAccessor)
        accessProcessor.setHost(this)
        interactorAccessor.attachAccessor(errorDelegate)
    }

    override fun isReady(): Boolean = errorResolver.isReady()

    fun cancelFolderAccess() {
        accessProcessor.cancelFolderAccess()
    }

    override fun getAccountManager(): AccountManagerWrapper = errorResolver.getAccountManager()

    override fun isHostDestroyed(): Boolean = errorResolver.isHostDestroyed()

    override fun showAuthError() = errorResolver.showAuthError()

    override fun requestPermissions2(permissions: MutableList<Permission>?) {
        errorResolver.requestPermissions2(permissions)
    }

    override fun showPinScreen() = errorResolver.showPinScreen()

    /**
     * Pin storage is read from the resolver's data manager on each call, not cached.
     */
    override fun getPinStorage(): AccountManagerPinStorage = getDataManager().pinStorage

    override fun getActivity(): FragmentActivity {
        return errorResolver.getActivity()
    }

    override fun getContext(): Context = errorResolver.getContext()

    override fun getDataManager(): DataManager = errorResolver.getDataManager()

    override fun isActivityActive(): Boolean {
        return errorResolver.checkActivityActive(getActivity())
    }

    override fun resolveAccessError() {
        errorResolver.resolveAccessError()
    }

    override fun restartApp() {
        // Syncs of the application-wide data manager are reset before the app starts over at the
        // splash screen.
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

    override fun loginToFolder(folder: MailBoxFolder?) = errorResolver.loginToFolder(folder)

    override fun findFragment(tag: String?): Fragment? = errorResolver.findFragment(tag)

    override fun showFragment(fragment: Fragment, tag: String?) = errorResolver.showFragment(fragment, tag)

    /**
     * A new list with fresh observer instances is built on every call.
     */
    override fun getLogoutObservers(): Collection<AuthAccessProcessor.LogoutObserver>? =
            listOf(NotificationCleanerLogoutObserver(), AsserterLogoutObserver(getContext()))

    fun clearAccess() {
        accessProcessor.clear()
    }

    override fun onFolderLoginCancelled(folder: MailBoxFolder) = errorResolver.onFolderLoginCancelled(folder)

    /**
     * A completed folder login is handled exactly like a folder refresh; refreshFolder makes the
     * same processor call.
     */
    override fun onFolderLoginCompleted(folder: MailBoxFolder?) {
        accessProcessor.onFolderRefreshed(folder)
    }

    override fun onFolderLoginDenied() {
        accessProcessor.onFolderLoginDenied()
    }

    fun detach() {
        accessProcessor.setHost(null)
        interactorAccessor.detachAccessor()
    }

    fun getSimpleAccessorWrapper(): SimpleAccessorWrapper = simpleAccessorWrapper

    fun getErrorDelegate(): ActivityAccessibilityErrorDelegate = errorDelegate

    fun getInteractorAccessor(): InteractorAccessor = interactorAccessor

    fun hasPendingFolderAccessEvents() = accessProcessor.hasPendingFolderAccessEvents()

    fun notifyHostStateChanged() {
        accessProcessor.notifyHostStateChanged()
    }

    fun notifyActivityResumed() {
        accessProcessor.onActivityResumed()
    }

    fun refreshFolder(folder: MailBoxFolder?) {
        accessProcessor.onFolderRefreshed(folder)
    }

    fun handlePermissionResult(isGranted: Boolean) {
        accessProcessor.onPermissionGrantedResult(isGranted)
    }

    fun handlePinResult(resultCode: Int) {
        accessProcessor.onPinActivityResult(resultCode)
    }

    /**
     * Only fragments held directly by the activity's fragment manager are checked, so child
     * fragments nested inside them are not offered the processor as visitor.
     */
    fun acceptVisitors() {
        getActivity().supportFragmentManager.fragments.forEach {
            if (it is AccessStateVisitorAcceptor) {
                it.acceptVisitor(accessProcessor)
            }
        }
    }

}
