package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.ui.fragments.adapter.folders.FoldersUtilsKt;

/**
 * Lists mailbox folders for the folder settings screen. Each row is indented by nesting level up
 * to maxNestingLevel. Edit and delete buttons appear only for user folders with no subfolders, and
 * the buttons carry their folder as a tag for the shared listeners. The folder list is set from
 * outside and read as it stands, so callers must notify the adapter after changing it.
 */
public class FoldersSettingsAdapter extends BaseAdapter {
	private final View.OnClickListener deleteListener;
	private final View.OnClickListener editListener;
	private final LayoutInflater inflater;
	private final Context context;
	/**
	 * Cap on the indentation steps; deeper folders are drawn at this depth.
	 */
	private int maxNestingLevel = 1;
	private List<MailBoxFolder> folders;

	public FoldersSettingsAdapter(Context context, View.OnClickListener mEditButtonListener, View.OnClickListener mDeleteButtonListener) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		folders = new ArrayList<MailBoxFolder>();
		editListener = mEditButtonListener;
		deleteListener = mDeleteButtonListener;
	}

	/**
	 * System, access-restricted and virtual folders and folders with children are excluded. The
	 * same test hides both the edit and delete buttons.
	 */
	private boolean isDeletable(MailBoxFolder folder) {
		return !folder.isSystem() && !folder.isAccessRestricted() && !hasSubfolders(folder.getId()) && !ContextualMailBoxFolder.isVirtual(folder);
	}

	/**
	 * Linear scan of the whole list, so binding n rows costs n squared comparisons.
	 */
	private boolean hasSubfolders(long folderId) {
		for (MailBoxFolder f : folders) {
			if (f.getParentId() == folderId) {
				return true;
			}
		}
		return false;
	}

	protected int getFolderIcon(MailBoxFolder item) {
		return FoldersUtilsKt.getFolderIconRes(item);
	}

	/**
	 * Returns the live list, so changes made through it affect the adapter directly.
	 */
	public List<MailBoxFolder> getFolders() {
		return folders;
	}

	@Override
	public MailBoxFolder getItem(int i) {
		return folders.get(i);
	}

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public long getItemId(int i) {
		return folders.get(i).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MailBoxFolder item = getItem(position);
		if (item != null) {
			// A view holder is built only when a new row view is inflated; recycled views reuse it
			// through the view tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.folder_settings_list_item, null);
				ViewHolder viewHolder = new ViewHolder((ImageView) convertView.findViewById(R.id.left_icon),
						(TextView) convertView.findViewById(com.vk.qr.R.id.text),
						convertView.findViewById(R.id.edit),
						convertView.findViewById(R.id.delete));
				convertView.setTag(viewHolder);
			}
			bindItem(item, (ViewHolder) convertView.getTag(), position);
		}
		// The position is stored under a separate key so it does not overwrite the view holder
		// tag.
		convertView.setTag(R.id.folder_list, position);
		convertView.setOnClickListener(null);     // Clear the onClickListener from the recycled view.
		return convertView;
	}

	protected void bindItem(final MailBoxFolder item, ViewHolder holder, int position) {
		// Offset is min(nesting, max) times the subfolder padding, with the dimension truncated to
		// int. For example, nesting 3, max 1 and 16.5 px padding give 16 px.
		final int foldersOffset = Math.min(item.getNestingLevel(), maxNestingLevel)
				* (int) context.getResources().getDimension(R.dimen.subfolder_padding);
		holder.icon.setPadding(foldersOffset, 0, 0, 0);
		holder.icon.setImageResource(getFolderIcon(item));
		holder.text.setText(item.getName(context));
		holder.editButton.setVisibility(isDeletable(item) ? View.VISIBLE : View.GONE);
		holder.editButton.setOnClickListener(editListener);
		// Tagging each button with its folder lets the shared listeners tell which folder was
		// clicked.
		holder.editButton.setTag(item);
		holder.deleteButton.setVisibility(isDeletable(item) ? View.VISIBLE : View.GONE);
		holder.deleteButton.setOnClickListener(deleteListener);
		holder.deleteButton.setTag(item);
	}

	/**
	 * Replaces the list reference without notifying, so visible rows update only after
	 * notifyDataSetChanged is called.
	 */
	public void setFolders(List<MailBoxFolder> mFolders) {
		this.folders = mFolders;
	}

	public void setMaxNestingLevel(int maxNestingFoldersLevel) {
		maxNestingLevel = maxNestingFoldersLevel;
	}

	static class ViewHolder {
		private ImageView icon;
		private TextView text;
		private View editButton;
		private View deleteButton;

		public ViewHolder(ImageView icon, TextView text, View editButton, View deleteButton) {
			this.icon = icon;
			this.text = text;
			this.editButton = editButton;
			this.deleteButton = deleteButton;
		}
	}
}
