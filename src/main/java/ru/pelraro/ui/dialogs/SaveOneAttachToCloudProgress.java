/*
 * Saves a single attachment to the cloud. It stores the attachment under "ext_attach" and the
 * folder name in the arguments, and gives the base class a one-element list, a fixed completion
 * message and a fixed snackbar duration.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import androidx.annotation.IdRes;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.Attach;

public class SaveOneAttachToCloudProgress extends SaveToCloudBaseProgress {
	private Attach getAttach() {
		return (Attach)getArguments().getSerializable("ext_attach");
	}

	public static SaveToCloudBaseProgress newInstance(Attach attachToSave, String folderName) {
		SaveOneAttachToCloudProgress fragment = new SaveOneAttachToCloudProgress();
		Bundle arguments = BaseCommandCompleteDialog.buildArguments(0, R.string.saving_to_cloud_one);
		arguments.putSerializable("ext_attach", attachToSave);
		arguments.putString("ext_folder_name", folderName);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	protected Collection<Attach> getAttachesToSave() {
		// Wraps the single attachment in a new list, the collection form the base class expects.
		ArrayList<Attach> attaches = new ArrayList<>();
		attaches.add(getAttach());
		return attaches;
	}

	@Override
	protected String getFolderName() {
		return requireArguments().getString("ext_folder_name");
	}

	@Override
	protected String getCompletedMessage(List<String> savedFiles, String folderName) {
		// The saved file list is not used; the message names only the folder.
		return getString(R.string.save_to_cloud_completed_full_one, folderName);
	}

	@Override
	@IdRes
	protected int getAnchorViewId() {
		// Anchors the snackbar on the snackbar_anchor view, not the activity content.
		return R.id.snackbar_anchor;
	}

	@Override
	protected int getSnackbarDuration(List<String> savedFiles) {
		return 1500;
	}
}
