/*
 * Turns a list of name and link pairs into rows of one inflated text layout, all with the height
 * given at construction. fromResources builds that list from two string arrays, and binding sets
 * each row's text and a click that opens its link.
 */
package ru.pelraro.ui.fragments.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.my.mail.R;

/**
 * A list section of named links; a click opens the link in the browser.
 */
public class UriListAdapter extends RecyclerView.Adapter<UriListAdapter.ViewHolder> {

    public static class NamedUri {
        private final String name;
        private final Uri uri;

        public NamedUri(String name, Uri uri) {
            this.name = name;
            this.uri = uri;
        }

        public String getName() {
            return name;
        }

        public Uri getUri() {
            return uri;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.settings_name);
        }
    }

    private final List<NamedUri> items;
    private final int itemHeight;

    public UriListAdapter(List<NamedUri> items, int itemHeight) {
        this.items = items;
        this.itemHeight = itemHeight;
    }

    /**
     * Pairs the names of one string array with the links of another, by position.
     */
    public static List<NamedUri> fromResources(Context context, @ArrayRes int keysRes, @ArrayRes int valuesRes) {
        String[] keys = context.getResources().getStringArray(keysRes);
        String[] values = context.getResources().getStringArray(valuesRes);
        List<NamedUri> result = new ArrayList<>();
        // Pairs only up to the shorter array: with five names and four links the list gets four
        // entries and the fifth name is dropped.
        for (int i = 0; i < Math.min(keys.length, values.length); i++) {
            result.add(createNamedUri(keys[i], values[i]));
        }
        return result;
    }

    public static NamedUri createNamedUri(String name, String uri) {
        return new NamedUri(name, Uri.parse(uri));
    }

    /**
     * The position is ignored; every row reports the single height passed to the constructor.
     */
    public int getItemHeight(int pos) {
        return itemHeight;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the view gets layout params that the
        // next line can give a fixed height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item, parent, false);
        view.getLayoutParams().height = itemHeight;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final NamedUri item = items.get(position);
        holder.name.setText(item.getName());
        // The listener is replaced on each bind and captures that row's item, so a recycled row
        // opens the link it now shows; the new-task flag lets the start work even when the view's
        // context is not an activity.
        holder.itemView.setOnClickListener(v -> v.getContext().startActivity(
                new Intent(Intent.ACTION_VIEW, item.getUri()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
