/*
 * Error delegate that passes accessibility failures on to a CompositeAccessProcessor while holding
 * the error resolver through a WeakReference. Accessibility exceptions, activity-not-resumed
 * errors and unresolved folders always reach the processor. Auth, pin, folder, permission and
 * data-manager-not-ready denials are dropped without a trace when the resolver has been collected
 * or reports its host destroyed. AccessPresenter builds it and attaches it to the interactor
 * accessor.
 */
package ru.pelraro.ui.base

import java.lang.ref.WeakReference
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Permission

class ActivityAccessibilityErrorDelegate : AccessibilityErrorDelegate {

    private val accessProcessor: CompositeAccessProcessor
    /**
     * Weak so the delegate does not keep the resolver alive; get() returns null once it is
     * collected, which getActiveProcessor treats like a destroyed host.
     */
    private val errorResolverRef: WeakReference<ErrorResolverView>

    constructor(accessProcessor: CompositeAccessProcessor,
                errorResolverRef: WeakReference<ErrorResolverView>) {
        this.accessProcessor = accessProcessor
        this.errorResolverRef = errorResolverRef
    }

    /**
     * This call does not go through getActiveProcessor, so it reaches the processor even after the
     * host is destroyed.
     */
    override fun onAccessibilityException(accessCallBack: AccessCallBack?) {
        accessProcessor.onAccessibilityException(accessCallBack)
    }

    override fun onActivityNotResumed(accessCallBack: AccessCallBack?) {
        accessProcessor.onActivityNotResumed(accessCallBack)
    }

    override fun onAuthAccessDenied(callback: AccessCallBack?, profile: MailboxProfile?) {
        getActiveProcessor()?.onAuthAccessDenied(callback, profile)
    }

    override fun onCannotResolveFolder(accessCallBack: AccessCallBack?, unresolvedFolderId: Long) {
        accessProcessor.onCannotResolveFolder(accessCallBack, unresolvedFolderId)
    }

    override fun onDataManagerNotReady(accessCallBack: AccessCallBack?, dataManager: DataManager) {
        getActiveProcessor()?.onDataManagerNotReady(accessCallBack, dataManager)
    }

    override fun onFolderAccessDenied(callback: AccessCallBack?, folder: MailBoxFolder?) {
        getActiveProcessor()?.onFolderAccessDenied(callback, folder)
    }

    override fun onPermissionDenied(accessCallBack: AccessCallBack?, permissions: List<Permission>) {
        getActiveProcessor()?.onPermissionDenied(accessCallBack, permissions)
    }

    override fun onPinAccessDenied(callback: AccessCallBack?) {
        getActiveProcessor()?.onPinAccessDenied(callback)
    }

    // The processor is only used while the error resolver is still alive and not destroyed
    private fun getActiveProcessor() = if (errorResolverRef.get()?.isHostDestroyed() == false) accessProcessor else null

}
