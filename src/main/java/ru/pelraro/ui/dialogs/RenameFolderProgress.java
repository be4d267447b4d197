/*
 * Runs a folder rename while showing a progress dialog. The folder is stored in the arguments
 * under "extra_folder". executeOperation then hands a RenameFolderEvent to the access processor,
 * and the event reads the folder back from its owner's arguments and passes itself to the data
 * manager as the listener. Each listener outcome closes the dialog, sends a result and shows a
 * message. If the owner is gone, the denied and cancelled handlers skip the dialog work, but the
 * folder-access handler still shows its error through the application context.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.my.mail.R;

import java.io.Serializable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;

public class RenameFolderProgress extends BaseCommandCompleteDialog {

	/**
	 * Dismisses with state loss allowed, so it also works after the host has saved its state, and
	 * then sends RESULT_OK. All three listener outcomes call this, so the receiver gets RESULT_OK
	 * for the not-exists and error outcomes as well.
	 */
	private void dismissProgress() {
		dismissAllowingStateLoss();
		sendResult(Activity.RESULT_OK);
	}

	/**
	 * Adds the folder to the base title and message arguments under the key that
	 * RenameFolderEvent.access reads back.
	 */
	protected static Bundle createArguments(@StringRes int titleId, @StringRes int messageId, MailBoxFolder mailboxfolder) {
		Bundle args = BaseCommandCompleteDialog.buildArguments(titleId, messageId);
		args.putSerializable("extra_folder", mailboxfolder);
		return args;
	}

	public static RenameFolderProgress newInstance(final MailBoxFolder mailboxfolder) {
		RenameFolderProgress fragment = new RenameFolderProgress();
		// Title id 0 is passed with the renaming-progress message.
		fragment.setArguments(createArguments(0, R.string.folder_renaming_progress, mailboxfolder));
		return fragment;
	}

	private void reportRenameError(String errorClassName) {
		AbstractErrorReporter.from(getContext()).builder().withMessage(R.string.rename_folder_status_error).markImportant().show();
		// The analytics call receives the error class name that the data manager passed to the
		// listener.
		MailAppDependencies.analytics(getContext()).settingsFoldersError(errorClassName);
	}

	private void reportFolderNotExists(String errorClassName) {
		AppReporter.from(getContext()).builder().withMessage(R.string.rename_folder_status_not_exits).markImportant().show();
		MailAppDependencies.analytics(getContext()).settingsFoldersError(errorClassName);
	}

	private void reportRenameSuccess() {
		AppReporter.from(getContext()).builder().withMessage(R.string.rename_folder_status_ok).show();
	}

	@Override
	protected void executeOperation() {
		getAccessProcessor().process(new RenameFolderEvent(this));
	}

	private static class RenameFolderEvent extends FragmentAccessEvent<RenameFolderProgress, DataManager.ChangeFolderListener> {

		private static final long serialVersionUID = -7126642548028962846L;

		protected RenameFolderEvent(RenameFolderProgress fragment) {
			super(fragment);
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			// Reads the folder back from the owner's arguments at access time rather than holding
			// it in the event.
			MailBoxFolder mailboxFolder = (MailBoxFolder)getOwnerOrThrow().getArguments().getSerializable("extra_folder");
			// The event is passed as the listener argument, so the handler from getCallHandler
			// receives the outcome.
			getDataManagerOrThrow().renameFolder(holder, mailboxFolder, this);
		}

		@Override
		@NonNull
		protected DataManager.ChangeFolderListener getCallHandler(@NonNull final RenameFolderProgress fragment) {
			return new DataManager.ChangeFolderListener() {
				@Override
				public void onFolderChanged(String errorClassName) {
					// A folder-changed callback is reported to the user as the folder no longer
					// existing.
					fragment.dismissProgress();
					fragment.reportFolderNotExists(errorClassName);
				}

				@Override
				public void onError(String errorClassName) {
					fragment.dismissProgress();
					fragment.reportRenameError(errorClassName);
				}

				@Override
				public void onSuccess() {
					fragment.dismissProgress();
					// dismissProgress has sent RESULT_OK; reportRenameSuccess only shows the message.
					fragment.reportRenameSuccess();
				}
			};
		}

		@Override
		protected void onAccess(@NonNull RenameFolderProgress owner) {
			super.onAccess(owner);
			// After the superclass handling, the owner is also dismissed.
			owner.dismissAllowingStateLoss();
		}

		@Override
		public void onAccessDenied() {
			// The owner may already be gone, so every handler below checks for null before
			// touching it.
			RenameFolderProgress fragment = getOwner();
			if (fragment != null) {
				fragment.dismissAllowingStateLoss();
			}
		}

		@Override
		public boolean onCancelled() {
			RenameFolderProgress fragment = getOwner();
			if (fragment != null) {
				fragment.dismissAllowingStateLoss();
			}
			// Returns true whether or not an owner was present to dismiss.
			return true;
		}

		@Override
		public void onFolderAccessDenied(AccessCallBack callback, MailBoxFolder mailboxFolder) {
			RenameFolderProgress fragment = getOwner();
			if (fragment != null) {
				fragment.dismissAllowingStateLoss();
				Intent data = new Intent();
				// The denied folder goes back to the receiver under the same "extra_folder" key
				// the arguments use.
				data.putExtra("extra_folder", (Serializable)mailboxFolder);
				// Result code 101 is sent together with the folder, instead of RESULT_OK.
				fragment.sendResultData(101, data);
			}
			// The error message uses the application context, so it is shown even when the
			// fragment is gone.
			Context context = getAppContext();
			if (context != null) {
				AppReporter.from(context).builder().withMessage(R.string.rename_folder_status_error).markImportant().show();
			}
			setLogicallyComplete(true);
		}
	}

}
