/*
 * Routes an access-failure exception to the matching callback on the injected holder.
 * handleException picks the first branch whose type matches, and each recognized type has a
 * private handler. That handler logs the failure, takes any payload the exception carries
 * (inaccessible folder, permission list, unresolved folder id) and passes it to the holder, then
 * reports it as handled. Types that match no branch, including null, return false so the caller
 * can deal with them another way.
 */
package ru.pelraro.logic.content

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.logic.content.impl.FolderResolveException
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "AccessErrorHandler", logLevel = Level.D)
class AccessErrorHandler(private val dataManager: DataManager,
                         private val holder: AccessCallbackHolderWrapper,
                         private val analytics: MailAppAnalytics) : AccessErrorExceptionHandler {

    companion object {
        /**
         * One logger shared by every handler in this class.
         */
        private val log = Log.getLog(AccessErrorHandler::class.java)
    }

    private suspend fun handleAuthException(callbackHolder: AccessCallbackHolderWrapper,
                                            exception: AuthAccess.AuthAccessException): Boolean {
        log.e("auth access denied", exception)
        // The only handler that also passes the data manager to the callback, along with the
        // exception itself.
        callbackHolder.onAuthAccessDenied(dataManager, exception)
        return true
    }

    private suspend fun handleFolderException(callbackHolder: AccessCallbackHolderWrapper,
                                              exception: FolderAccess.FolderAccessException): Boolean {
        // The log shows the folder the folders manager currently holds, while the callback gets
        // the folder carried by the exception; these can differ.
        log.e("folder access exception " + dataManager.foldersManager.getCurrentFolder())
        val folder = exception.inaccessibleFolder
        callbackHolder.onFolderAccessDenied(folder)
        return true
    }

    private suspend fun handlePinAccessException(callbackHolder: AccessCallbackHolderWrapper,
                                                 exception: PinAccess.PinAccessException): Boolean {
        log.e("pin access exception ")
        callbackHolder.onPinAccessDenied()
        return true
    }

    private suspend fun handleNotResumedException(callbackHolder: AccessCallbackHolderWrapper,
                                                  exception: ActivityAccess.NotResumedException): Boolean {
        log.e("not resumed exception ")
        callbackHolder.onActivityNotResumed()
        return true
    }

    private suspend fun handlePermissionException(callbackHolder: AccessCallbackHolderWrapper,
                                                  exception: PermissionAccess.PermissionException): Boolean {
        log.e("permission access exception ")
        val permissions = exception.permissions
        callbackHolder.onPermissionDenied(permissions)
        return true
    }

    private suspend fun handleFolderResolveException(callbackHolder: AccessCallbackHolderWrapper,
                                                     exception: FolderResolveException): Boolean {
        log.e("folder resolve exception ")
        val folderId = exception.unresolvedFolderId
        callbackHolder.onCannotResolveFolder(folderId)
        return true
    }

    private suspend fun handleAccessibilityException(callbackHolder: AccessCallbackHolderWrapper,
                                                     exception: AccessibilityException): Boolean {
        log.e("Accessibility exception: Boolean")
        callbackHolder.onAccessibilityException()
        // The only branch that also records an analytics event, after the holder has been
        // notified.
        analytics.accessErrorProfileNull()
        return true
    }

    /**
     * The result is true exactly when a branch matched, since every handler returns true
     * unconditionally.
     */
    override suspend fun handleException(exception: Throwable?): Boolean {
        return when (exception) {
            is AuthAccess.AuthAccessException -> handleAuthException(holder, exception)
            is FolderAccess.FolderAccessException -> handleFolderException(holder, exception)
            is PinAccess.PinAccessException -> handlePinAccessException(holder, exception)
            is ActivityAccess.NotResumedException -> handleNotResumedException(holder, exception)
            is PermissionAccess.PermissionException -> handlePermissionException(holder, exception)
            is FolderResolveException -> handleFolderResolveException(holder, exception)
            is AccessibilityException -> handleAccessibilityException(holder, exception)
            else -> false
        }
    }
}
