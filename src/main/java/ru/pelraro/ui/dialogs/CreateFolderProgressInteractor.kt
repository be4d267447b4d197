/*
 * Creates a folder with access callbacks and publishes success, error or cancel results on a flow.
 */
package ru.pelraro.ui.dialogs

import kotlinx.coroutines.flow.Flow
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessCallBackHolder

interface CreateFolderProgressInteractor {

    suspend fun createFolder(holder: AccessCallBackHolder, folder: MailBoxFolder)
    val result: Flow<CreateFolderResult>

    fun cancel()
}
