/*
 * Progress dialog for saving attachments, built from a message and a maximum progress count.
 */
package ru.pelraro.ui.dialogs;

public class SaveAttachesDialog extends ProgressCancelableDialog {

	public static ProgressCancelableDialog newInstance(String message, int maxCount) {
		SaveAttachesDialog fragment = new SaveAttachesDialog();
		fragment.setArguments(ProgressDialogFragment.createProgressArguments(message, maxCount));
		return fragment;
	}
}
