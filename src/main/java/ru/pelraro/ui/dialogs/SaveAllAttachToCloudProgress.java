/*
 * Saves one or more attachments to the cloud. Both factories store a serialized list under
 * "ext_attaches" and the folder name under "ext_folder_name", with a progress title chosen by
 * attachment count. The overrides give the base class this list and folder. After the save, they
 * choose the completion message and snackbar duration by comparing the number of saved files with
 * the number requested.
 */
package ru.pelraro.ui.dialogs;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.IdRes;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;

public class SaveAllAttachToCloudProgress extends SaveToCloudBaseProgress {
	private List<Attach> getAttachesArgument() {
		return (List<Attach>)getArguments().getSerializable("ext_attaches");
	}

	public static SaveToCloudBaseProgress newInstanceForAttach(Resources resources, Attach linkedAttach, String folderName) {
		SaveAllAttachToCloudProgress fragment = new SaveAllAttachToCloudProgress();
		// A single attachment uses the plural string with quantity 1.
		String title = resources.getQuantityString(R.plurals.saving_to_cloud, 1);
		List<Attach> attaches = new ArrayList<>();
		attaches.add(linkedAttach);
		Bundle arguments = BaseCommandCompleteDialog.buildArgumentsWithMessageText(0, title);
		// Copied into an ArrayList so a serializable list is stored.
		arguments.putSerializable("ext_attaches", new ArrayList<>(attaches));
		arguments.putString("ext_folder_name", folderName);
		fragment.setArguments(arguments);
		return fragment;
	}

	public static SaveToCloudBaseProgress newInstanceForMessage(Resources resources, MailMessageContent messageContent, String folderName) {
		SaveAllAttachToCloudProgress fragment = new SaveAllAttachToCloudProgress();
		// Only attachments with ATTACHMENT disposition are saved, and their count selects the
		// title plural.
		Collection<Attach> attaches = messageContent.getAttachList(Attach.Disposition.ATTACHMENT);
		Bundle arguments = BaseCommandCompleteDialog.buildArgumentsWithMessageText(0, resources.getQuantityString(R.plurals.saving_to_cloud, attaches.size()));
		arguments.putSerializable("ext_attaches", new ArrayList<>(attaches));
		arguments.putString("ext_folder_name", folderName);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	protected Collection<Attach> getAttachesToSave() {
		return getAttachesArgument();
	}

	@Override
	protected String getFolderName() {
		return requireArguments().getString("ext_folder_name");
	}

	@Override
	protected String getCompletedMessage(List<String> savedFiles, String folderName) {
		// Equal counts use the full-completion plural. For example, 2 saved of 3 uses the partial
		// string with 2, 3 and the folder name.
		if (savedFiles.size() == getAttachesArgument().size()) {
			return getResources().getQuantityString(R.plurals.save_to_cloud_completed_full, getAttachesArgument().size(), folderName);
		} else {
			return getString(R.string.save_to_cloud_completed_part, savedFiles.size(), getAttachesArgument().size(), folderName);
		}
	}

	@Override
	@IdRes
	protected int getAnchorViewId() {
		// The snackbar anchors on the activity's content view.
		return android.R.id.content;
	}

	@Override
	protected int getSnackbarDuration(List<String> savedFiles) {
		// Returns 1500 when every attachment was saved and 2750 for a partial save.
		return savedFiles.size() == getAttachesArgument().size() ? 1500 : 2750;
	}
}
