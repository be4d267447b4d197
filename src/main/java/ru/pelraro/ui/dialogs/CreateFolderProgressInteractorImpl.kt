/*
 * Implements folder creation by handing the repository a listener that turns its success or error
 * callback into a result event. cancel emits Cancel on the same flow without touching the
 * repository.
 */
package ru.pelraro.ui.dialogs

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.FoldersManager
import ru.pelraro.logic.content.impl.FoldersRepository
import ru.pelraro.march.viewmodel.MutableEventFlow

class CreateFolderProgressInteractorImpl(
    private val foldersRepository: FoldersRepository
) : CreateFolderProgressInteractor {

    override suspend fun createFolder(holder: AccessCallBackHolder, folder: MailBoxFolder) {
        foldersRepository.createFolder(holder, folder, object : FoldersManager.CreateFolderListener {
            override fun onSuccess() {
                result.value = CreateFolderResult.Success
            }

            override fun onError(errorClassName: String) {
                result.value = CreateFolderResult.Error(errorClassName)
            }
        })
    }

    /**
     * Declared after createFolder but initialized at construction, so listener callbacks always
     * find it set.
     */
    override val result = MutableEventFlow<CreateFolderResult>()

    override fun cancel() {
        result.value = CreateFolderResult.Cancel
    }
}
