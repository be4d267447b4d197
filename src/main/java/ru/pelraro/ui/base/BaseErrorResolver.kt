package ru.pelraro.ui.base

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.Permission

/**
 * UI actions a host performs when resolving access errors.
 */
interface BaseErrorResolver {

    fun showAuthError()

    fun requestPermissions2(permissions: List<Permission>?)

    fun showPinScreen()

    fun loginToFolder(folder: MailBoxFolder?)

    fun onFolderLoginCancelled(folder: MailBoxFolder)

}
