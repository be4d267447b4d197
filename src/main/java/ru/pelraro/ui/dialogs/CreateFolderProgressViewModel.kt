/*
 * Runs a folder creation through the access executor and turns the interactor's result stream into
 * calls on a bound View. createFolder hands the executor this view model's data and scope. A
 * cancel or an exception during the run both cancel the interactor. bind collects
 * interactor.result, and every outcome ends by calling cancel on the view, after onSuccess or
 * showError where those apply.
 */
package ru.pelraro.ui.dialogs

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.interactor.AccessCoroutineExecutor
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData

@HiltViewModel
class CreateFolderProgressViewModel @Inject constructor(
    private val interactor: CreateFolderProgressInteractor,
    private val executor: AccessCoroutineExecutor
) : ViewModelWithData<CreateFolderProgressViewModel.View, InteractorAccessInvoker>() {

	fun createFolder(folder: MailBoxFolder) {
		executor.execute(
			dataAccess = getData(),
			scope = viewModelScope,
			onCancel = { interactor.cancel() },
			onException = { interactor.cancel() },
			onExecute = { holder: AccessCallBackHolder -> interactor.createFolder(holder, folder) }
		)
	}

	override fun bind(consumer: ViewModel.FlowConsumer<View>) {
		consumer.collect(interactor.result) { result ->
			val view = this
			when (result) {
				CreateFolderResult.Cancel -> view.cancel()
				CreateFolderResult.Success -> {
					view.onSuccess()
					view.cancel()
				}
				is CreateFolderResult.Error -> {
					// Only the error's class name reaches the view.
					view.showError(result.errorClassName)
					view.cancel()
				}
			}
		}
	}

	interface View {
		fun cancel()
		fun showError(errorClassName: String)
		fun onSuccess()
	}
}
