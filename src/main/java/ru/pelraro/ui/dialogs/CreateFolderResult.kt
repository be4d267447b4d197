/*
 * Outcomes of a folder creation: success, an error by class name, or cancel.
 */
package ru.pelraro.ui.dialogs

sealed class CreateFolderResult {
	object Success : CreateFolderResult()
	data class Error(val errorClassName: String) : CreateFolderResult()
	object Cancel : CreateFolderResult()
}
