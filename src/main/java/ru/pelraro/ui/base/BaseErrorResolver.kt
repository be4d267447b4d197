package ru.pelraro.ui.base

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.Permission

/**
 * UI actions a host performs when resolving access errors.
 */
interface BaseErrorResolver {

    fun showAuthError()

    fun requestPermissions2(permissions: List<@JvmSuppressWildcards Permission>?)

    fun showPinScreen()

    fun loginToFolder(folder: MailBoxFolder?)

    fun onFolderLoginCancelled(folder: MailBoxFolder)

    /** The error was resolved; nothing waits for it any more. */
    fun onErrorHandled()

    /** The permissions the failed action needs are asked for. */
    fun onPermissionsRequired(permissions: MutableList<Permission>?)

    /** The failed action is tried again. */
    fun onErrorRetry()

    /** The folder could not be opened. */
    fun onFolderFailed(folder: MailBoxFolder?)

}
