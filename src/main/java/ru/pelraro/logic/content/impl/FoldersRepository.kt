package ru.pelraro.logic.content.impl

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AuthAccess
import ru.pelraro.logic.content.DataManagerAccess
import ru.pelraro.logic.content.FoldersManager
import ru.pelraro.logic.content.PinAccess

/**
 * Creates folders of an account on the server and finds the current account's folders.
 */
interface FoldersRepository {

    /**
     * The folder of the current account with that id, or null when it is not known yet.
     */
    fun getFolder(holder: AccessCallBackHolder, id: Long): MailBoxFolder?

    /**
     * Same as [getFolder].
     */
    fun findFolder(holder: AccessCallBackHolder, id: Long): MailBoxFolder?

    /**
     * Creates the folder in its account (folder.accountName); the callback hears the outcome.
     */
    @Throws(
        DataManagerAccess.DataManagerNotReadyException::class,
        PinAccess.PinAccessException::class,
        AuthAccess.AuthAccessException::class
    )
    suspend fun createFolder(authCallBackHolder: AccessCallBackHolder, folder: MailBoxFolder, callback: FoldersManager.CreateFolderListener)
}
