/*
 * Backs a ListView of mail filters. setFilters sorts the supplied list in place and refreshes the
 * view. Each row shows a sender summary and an action line, and the edit button, delete button and
 * filter_info view are tagged with the row's Filter so shared click listeners can find it.
 * Listeners are attached only when a row is first inflated, so they must be set before rows are
 * created. setMetaFoldersVisible changes folder labels without notifying the list.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;

public class FiltersSettingsAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Read only in createViewHolder and getView when a row is inflated; changing a listener later
     * does not reach rows already created.
     */
    private View.OnClickListener editClickListener;
    private View.OnClickListener deleteClickListener;
    private View.OnClickListener itemClickListener;
    private List<Filter> filters = new ArrayList<Filter>();
    private boolean metaFoldersVisible;
    private final Context context;

    private static class ViewHolder {
        TextView filterText;
        TextView actionText;
        View editButton;
        View deleteButton;
    }

    public FiltersSettingsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
    
    /**
     * Returns "" when the filter has no sender conditions and the single value when it has one.
     * With more, it returns the first value, ", +", the remaining count and filters_mass_from; for
     * example, three conditions starting with "a@x" give "a@x, +2 " followed by that string.
     */
    private String buildFromSummary(int position) {
        String result = "";
        StringBuilder builder = new StringBuilder();
        Iterator<FilterCondition> iterator = filters.get(position).getFrom().iterator();

        if (iterator.hasNext()) {
            FilterCondition filterCondition = iterator.next();
            if (filters.get(position).getFrom().size() == 1) {
                builder.append(filterCondition.getValue());
                result = builder.toString();
            } else {
                builder.append(filterCondition.getValue())
                    .append(", +" )
                    .append(filters.get(position).getFrom().size() - 1)
                    .append(" ")
                    .append(context.getString(R.string.filters_mass_from));
                result = builder.toString();
            }
        }
        return result;
    }

    /**
     * Returns the name of the filter's destination folder.
     * If meta folders are not visible, a meta folder is replaced with the folder of id 0.
     */
    private String getDestFolderLabel(@NonNull Filter item, @NonNull Context context) {
        if (ContextualMailBoxFolder.isMetaFolder(item.getDestFolder()) && !metaFoldersVisible) {
            return MailBoxFolder.getName(context, 0L);
        }
        return item.getDestFolderName(context);
    }

    private ViewHolder createViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.filterText = (TextView) view.findViewById(R.id.filter);
        holder.actionText = (TextView) view.findViewById(R.id.action);
        holder.editButton = view.findViewById(R.id.edit);
        holder.editButton.setOnClickListener(editClickListener);
        holder.deleteButton = view.findViewById(R.id.delete);
        holder.deleteButton.setOnClickListener(deleteClickListener);
        return holder;
    }

    public void setDeleteClickListener(View.OnClickListener listener) {
        deleteClickListener = listener;
    }

    public void setEditClickListener(View.OnClickListener listener) {
        editClickListener = listener;
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public Object getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable across setFilters calls that reorder the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A row is inflated only when no recycled view is offered; its ViewHolder is kept in the
        // view's tag for reuse.
        if (convertView == null) {
            view = inflater.inflate(R.layout.filters_settings_list_item, null);
            view.setTag(createViewHolder(view));
            view.setOnClickListener(itemClickListener);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.filterText.setText(buildFromSummary(position));
        // Reads "move_to <folder>", with ", mark_as_read" appended when the filter marks mail as
        // read. The folder label uses the parent's context, while the strings use the adapter's
        // context.
        holder.actionText.setText(context.getString(R.string.move_to) + " " + getDestFolderLabel(filters.get(position), parent.getContext()) +
                (filters.get(position).isRead() ? (", " + context.getString(R.string.mark_as_read)) : ""));
        int index = position;
        Filter filter = filters.get(index);
        // Tags are reset on every bind, so a recycled row's buttons always point at the filter
        // currently shown.
        view.findViewById(R.id.filter_info).setTag(filter);
        holder.editButton.setTag(filter);
        holder.deleteButton.setTag(filter);
        return view;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
        // The caller's list is sorted in place and kept by reference, so later changes to it
        // affect this adapter.
        Collections.sort(this.filters, new Filter.UserComparator());
        notifyDataSetChanged();
    }

    public void setMetaFoldersVisible(boolean metaFoldersVisible) {
        // Does not call notifyDataSetChanged; the new setting appears only when rows are next
        // bound.
        this.metaFoldersVisible = metaFoldersVisible;
    }
}
