/*
 * Holds a replaceable list of text suggestions and draws each one as a line of the platform
 * dropdown layout.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.fragments.mailbox.SearchSuggestion;

/**
 * Plain text suggestions, one line each: the searches in the letters.
 */
public class SimpleSearchSuggestionsAdapter extends BaseAdapter {

    private final Context context;
    private List<SearchSuggestion> suggestions = new ArrayList<>();

    public SimpleSearchSuggestionsAdapter(Context context) {
        this.context = context;
    }

    public void setSuggestions(List<SearchSuggestion> suggestions) {
        // The list is kept as given, not copied, and must not be null, because getCount calls size
        // on it.
        this.suggestions = suggestions;
        // The notification makes the host redraw with the new count.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public SearchSuggestion getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is a TextView; otherwise the one-line dropdown row is
        // inflated.
        TextView view = (TextView) (convertView instanceof TextView ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false));
        view.setText(getItem(position).getText());
        return view;
    }
}
