/*
 * Decorates another AccessibilityErrorDelegate by forwarding each callback, with unchanged
 * arguments, to the wrapped instance. Every override goes through runOnUiThread, which runs the
 * call inside runBlocking, so the calling thread blocks until the wrapped delegate returns.
 */
package ru.pelraro.logic.content

import kotlinx.coroutines.runBlocking
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile

class AccessibilityErrorDelegateWrapper(private val wrapped: AccessibilityErrorDelegate) : AccessibilityErrorDelegate {

    /**
     * The action's receiver is the delegate type, so unqualified calls in the overrides' lambdas
     * resolve to wrapped rather than to this wrapper, which avoids endless self-recursion.
     */
    private fun runOnUiThread(action: AccessibilityErrorDelegate.() -> Unit) = runBlocking { action.invoke(wrapped) }

    override fun onAccessibilityException(accessCallBack: AccessCallBack?) {
        runOnUiThread { onAccessibilityException(accessCallBack) }
    }

    override fun onActivityNotResumed(accessCallBack: AccessCallBack?) {
        runOnUiThread { onActivityNotResumed(accessCallBack) }
    }

    override fun onAuthAccessDenied(callback: AccessCallBack?, profile: MailboxProfile?) {
        runOnUiThread { onAuthAccessDenied(callback, profile) }
    }

    override fun onCannotResolveFolder(accessCallBack: AccessCallBack?, unresolvedFolderId: Long) {
        runOnUiThread { onCannotResolveFolder(accessCallBack, unresolvedFolderId) }
    }

    override fun onDataManagerNotReady(accessCallBack: AccessCallBack?, dataManager: DataManager?) {
        runOnUiThread { onDataManagerNotReady(accessCallBack, dataManager) }
    }

    override fun onFolderAccessDenied(callback: AccessCallBack?, folder: MailBoxFolder?) {
        runOnUiThread { onFolderAccessDenied(callback, folder) }
    }

    override fun onPermissionDenied(accessCallBack: AccessCallBack?, permissions: List<Permission>?) {
        runOnUiThread { onPermissionDenied(accessCallBack, permissions) }
    }

    override fun onPinAccessDenied(callback: AccessCallBack?) {
        runOnUiThread { onPinAccessDenied(callback) }
    }
}
