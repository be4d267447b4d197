/*
 * Lets suspend code report access failures to an AccessCallBackHolder. Each suspend method goes
 * through onMain, which switches to the main dispatcher and calls the holder's matching notify
 * method, so a coroutine on a background dispatcher can report a failure safely for the UI.
 */
package ru.pelraro.logic.content

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.data.entities.MailBoxFolder

/**
 * Reports the access failures of a coroutine to the holder's delegate on the main thread.
 */
class AccessCallbackHolderWrapper(private val holder: AccessCallBackHolder) {

    /**
     * When the exception carries no profile, the data manager's current mailbox profile is
     * reported instead.
     */
    suspend fun onAuthAccessDenied(dataManager: DataManager, exception: AuthAccess.AuthAccessException) =
        onMain { holder.notifyAuthAccessDenied(exception.profile ?: dataManager.mailboxContext.profile) }

    suspend fun onFolderAccessDenied(folder: MailBoxFolder?) = onMain { holder.notifyFolderAccessDenied(folder) }

    suspend fun onPinAccessDenied() = onMain { holder.notifyPinAccessDenied() }

    suspend fun onActivityNotResumed() = onMain { holder.notifyActivityNotResumed() }

    suspend fun onPermissionDenied(permissions: List<Permission>) = onMain { holder.notifyPermissionDenied(permissions) }

    suspend fun onCannotResolveFolder(folderId: Long) = onMain { holder.notifyCannotResolveFolder(folderId) }

    suspend fun onAccessibilityException() = onMain { holder.notifyAccessibilityException() }

    /**
     * withContext suspends the caller until block has run on the main thread, then resumes it on
     * its own dispatcher.
     */
    private suspend fun onMain(block: () -> Unit) = withContext(Dispatchers.Main) { block() }
}
