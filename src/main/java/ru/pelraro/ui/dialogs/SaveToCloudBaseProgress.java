/*
 * Base progress dialog for saving attachments to the cloud. executeOperation asks the subclass for
 * the attachments and folder name, and hands them to an event that calls the data manager with
 * itself as listener. When every file is saved, a snackbar with a View action is shown and
 * RESULT_OK is sent. When the cloud is full, a message is shown and RESULT_CANCELED is sent. On
 * error, RESULT_CANCELED is sent with "retry" set to true. Each outcome then dismisses the dialog.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarWrapper;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public abstract class SaveToCloudBaseProgress extends BaseCommandCompleteDialog {

	protected SaveToCloudBaseProgress() {
	}

	private void reportCloudFull() {
		// The plural is chosen by the number of attachments requested, not by the number saved.
		CharSequence message = getResources().getQuantityText(R.plurals.cloud_mail_ru_is_full, getAttachesToSave().size());
		AppReporter.from(getContext()).builder().withMessageText(message.toString()).show();
	}

	private void showSavedSnackbar(List<String> savedFiles, String folderName) {
		FragmentActivity activity = getActivity();
		ViewCloudClickListener clickListener = new ViewCloudClickListener(folderName, activity);
		SnackbarParams params = new SnackbarParams()
				.setMessage(getCompletedMessage(savedFiles, folderName))
				.setDuration(getSnackbarDuration(savedFiles))
				.setAction(getString(R.string.view), clickListener);
		// If the host activity implements SnackbarUpdater it shows the snackbar. Otherwise a
		// snackbar is anchored on the subclass's view id.
		if (activity instanceof SnackbarUpdater) {
			((SnackbarUpdater)activity).updateSnackbar(params);
		} else {
			SnackbarWrapper.create(this, getAnchorViewId()).show(params);
		}
	}

	@Override
	protected void executeOperation() {
		// The attachments and folder are read once here and held by the event.
		getAccessProcessor().process(new SaveAttachmentsToCloudEvent(this, getAttachesToSave(), getFolderName()));
	}

	protected abstract Collection<Attach> getAttachesToSave();

	protected abstract String getFolderName();

	protected abstract String getCompletedMessage(List<String> savedFiles, String folderName);

	@IdRes
	protected abstract int getAnchorViewId();

	protected abstract int getSnackbarDuration(List<String> savedFiles);

	private static class ViewCloudClickListener implements View.OnClickListener {
		private final String folderPath;
		private final Context context;

		public ViewCloudClickListener(String path, Context context) {
			folderPath = path;
			this.context = context;
		}

		private static Uri buildCloudUri(String account, String folderName) {
			return new Uri.Builder().scheme("content").authority("ru.pelraro.cloud.filestructure")
					.appendPath("openfolder").appendPath(folderName)
					.appendQueryParameter("account", account)
					.build();
		}

		private Context getContext() {
			return context;
		}

		private boolean isCloudAppInstalled() {
			// Checks for the cloud package; a failed lookup falls back to null and is treated as
			// not installed.
			return PackageManagerUtil.from(getContext()).findPackage("ru.pelraro.cloud").orDefault(null).getValue() != null;
		}

		private void openInCloud() {
			Intent intent = new Intent();
			// The account query parameter is the login of the active session's account.
			Uri uri = buildCloudUri(CommonDataManager.from(getContext()).getActiveSession().getAccount().getLogin(), folderPath);
			intent.setAction("android.intent.action.VIEW");
			intent.setPackage("ru.pelraro.cloud");
			intent.setData(uri);
			// Even with the package installed, if no activity resolves the view intent, the
			// install prompt is shown instead.
			if ((ComponentName) PackageManagerUtil.from(getContext()).resolveActivity(intent).orDefault(null).getValue() == null) {
				showInstallPrompt();
			} else {
				getContext().startActivity(intent);
			}
		}

		private void showInstallPrompt() {
			String cloudUrl = getContext().getResources().getString(R.string.cloud_link);
			String cloudPackageName = getContext().getResources().getString(R.string.cloud_package_name);
			// The link and package name come from string resources and are opened through the ads
			// manager.
			CommonDataManager.from(getContext()).getAdsManager().setLink(cloudUrl).open(cloudPackageName);
		}

		@Override
		public void onClick(View v) {
			if (isCloudAppInstalled()) {
				openInCloud();
			} else {
				showInstallPrompt();
			}
		}
	}


	private static class SaveAttachmentsToCloudEvent extends FragmentAccessEvent<SaveToCloudBaseProgress, DataManager.SaveAttachToCloudListener> {
		private static final long serialVersionUID = -8745089087503422957L;
		/**
		 * The attachments and folder are held by the event as passed in, so access uses these
		 * rather than reading the fragment again.
		 */
		private final Collection<Attach> mAttaches;
		private final String mFolderName;

		protected SaveAttachmentsToCloudEvent(SaveToCloudBaseProgress fragment, Collection<Attach> mailMessageContent, String folderName) {
			super(fragment);
			mAttaches = mailMessageContent;
			mFolderName = folderName;
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			getDataManagerOrThrow().saveAttachmentsToCloud(holder, this, mAttaches, mFolderName);
		}

		@Override
		@NonNull
		protected DataManager.SaveAttachToCloudListener getCallHandler(@NonNull final SaveToCloudBaseProgress fragment) {
			return new DataManager.SaveAttachToCloudListener(){
				@Override
				public void onAttachSaved(List<String> savedFiles, String folderName) {
					// The snackbar is shown before the result is sent and the dialog is dismissed.
					fragment.showSavedSnackbar(savedFiles, folderName);
					fragment.sendResult(Activity.RESULT_OK);
					fragment.dismissAllowingStateLoss();
				}

				@Override
				public void onAttachSaveFinished() {
					// A finished save without success is reported as a full cloud.
					fragment.reportCloudFull();
					fragment.sendResult(Activity.RESULT_CANCELED);
					fragment.dismissAllowingStateLoss();
				}

				@Override
				public void onError() {
					// The "retry" extra lets the receiver tell an error apart from the full-cloud
					// cancel, which sends no extra.
					fragment.sendResultData(Activity.RESULT_CANCELED, new Intent().putExtra("retry", true));
					fragment.dismissAllowingStateLoss();
				}
			};
		}
	}
}
