/*
 * Backs a folder list with mail folder entries, inflating one row layout per item and caching its
 * icon and title views in a Holder kept as the view tag. getView fetches the item, reuses or
 * inflates the row, and makes the holder on first use via the subclass's createHolder. It then
 * calls bindItem, which by default reaches bindFolderView. Binding stores the folder in the
 * holder, tags the row with a string naming its folder kind, and indents the icon by the folder's
 * nesting level against the maximum set by setMaxNestingLevel. setFolders swaps the whole list and
 * refreshes the views.
 */
package ru.pelraro.ui.fragments.adapter.folders.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailBoxFolderEntry;
import ru.pelraro.ui.fragments.adapter.folders.FoldersUtilsKt;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogBuilder;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "BaseFoldersListAdapter")
@Deprecated
public abstract class BaseFoldersListAdapter<T extends MailBoxFolderEntry, H extends BaseFoldersListAdapter.Holder> extends BaseAdapter {

    private static final Log LOG = Log.getLog(BaseFoldersListAdapter.class);

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * After setFolders this is the caller's list itself, not a copy, so later changes to it show
     * up once the adapter is notified.
     */
    private List<T> folders;
    private final int layoutRes;

    protected Context getContext() {
        return context;
    }

    protected int getFolderIcon(T folder) {
        return FoldersUtilsKt.getFolderIconRes((MailBoxFolderEntry) folder);
    }

    public BaseFoldersListAdapter(Context context, int layoutRes) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.folders = new ArrayList<>();
        this.layoutRes = layoutRes;
    }

    @Override
    public T getItem(int i) {
        return folders.get(i);
    }

    /**
     * Extension point between getView and bindFolderView; subclasses can override it to bind extra
     * fields.
     */
    protected void bindItem(@NonNull T item, View view, int position, H holder) {
        bindFolderView(item, view, position, holder);
    }

    protected abstract H createHolder(View convertView);

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public long getItemId(int i) {
        // Returns -1 for a position past the end instead of throwing.
        if (i < folders.size()) {
            return getItem(i).getId();
        } else {
            return -1;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        T item = getItem(i);
        if (item != null) {
            if (view == null) {
                view = inflater.inflate(layoutRes, null);
            }

            // The holder rides in the plain view tag: a recycled row keeps its looked-up views,
            // while a fresh row gets them found once here.
            H holder = (H) view.getTag();
            if (holder == null) {
                holder = createHolder(view);
                holder.icon = (ImageView) view.findViewById(R.id.left_icon);
                holder.title = (TextView) view.findViewById(com.vk.qr.R.id.text);
                view.setTag(holder);
            }
            bindItem(item, view, i, holder);
        }
        // The position is kept under its own key so it does not replace the holder stored as the
        // plain tag.
        view.setTag(R.id.folder_list, Integer.valueOf(i));
        return view;
    }

    protected void bindFolderView(@NonNull final T folder, View convertView, int position, H holder) {
        holder.folder = folder;
        applyFolderTag(folder, convertView);
        LOG.v(new LogBuilder("Folder set.")
                .addString("name", holder.folder.getName())
                .addBool("isSubfolder", holder.folder.hasParent())
                .build());

        // Left padding of the icon is derived from the maximum nesting level and this folder's own
        // level.
        int paddingLeft = FoldersUtilsKt.getNestingPadding(convertView.getResources(), nestingLevel, folder.getNestingLevel());
        holder.icon.setPadding(paddingLeft, 0, 0, 0);
        holder.icon.setImageResource(getFolderIcon(folder));
        holder.title.setText(holder.folder.getName(getContext()));
    }

    public void setFolders(List<T> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    /**
     * Checks run in order and the first match wins, so a folder matching several kinds gets the
     * earliest one; a folder matching none is tagged as usual.
     */
    protected void applyFolderTag(final T folder, View v) {
        if (ContextualMailBoxFolder.isIncoming(folder)) {
            v.setTag(R.id.folder_tag_key, context.getString(R.string.tag_inbox_folder));
        } else if (ContextualMailBoxFolder.isDraft(folder)) {
            v.setTag(R.id.folder_tag_key, context.getString(R.string.tag_drafts_folder));
        } else if (ContextualMailBoxFolder.isSent(folder)) {
            v.setTag(R.id.folder_tag_key, context.getString(R.string.tag_sent_folder));
        } else if (ContextualMailBoxFolder.isSpam(folder)) {
            v.setTag(R.id.folder_tag_key, context.getString(R.string.tag_spam_folder));
        } else if (ContextualMailBoxFolder.isTrash(folder)) {
            v.setTag(R.id.folder_tag_key, context.getString(R.string.tag_trash_folder));
        } else if (ContextualMailBoxFolder.isAllMail(folder)) {
            v.setTag(R.id.folder_tag_key, context.getString(R.string.tag_all_mail_folder));
        } else if (ContextualMailBoxFolder.isVirtualFlagged(folder)) {
            v.setTag(R.id.folder_tag_key, context.getString(R.string.tag_flagged_folder));
        } else if (ContextualMailBoxFolder.isVirtualUnread(folder)) {
            v.setTag(R.id.folder_tag_key, context.getString(R.string.tag_unread_folder));
        } else if (ContextualMailBoxFolder.isVirtualWithAttachments(folder)) {
            v.setTag(R.id.folder_tag_key, context.getString(R.string.tag_with_attachments_folder));
        } else {
            v.setTag(R.id.folder_tag_key, context.getString(R.string.tag_usual_folder));
        }
    }

    /**
     * Maximum nesting level passed to the padding calculation; 1 until setMaxNestingLevel changes
     * it.
     */
    private int nestingLevel = 1;

    public void setMaxNestingLevel(int maxNestingFoldersLevel) {
        this.nestingLevel = maxNestingFoldersLevel;
    }


    /**
     * Fields are package-private and filled in getView; folder is reassigned on each bind.
     */
    public static class Holder {
        MailBoxFolderEntry folder;
        TextView title;
        ImageView icon;
    }
}
