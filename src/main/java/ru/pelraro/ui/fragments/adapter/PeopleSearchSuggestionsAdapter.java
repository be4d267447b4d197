/*
 * Lists search suggestions in the platform's two-line row. The constructor turns a null list into
 * an empty one. setSuggestions swaps in the given list and notifies the view. Item ids are
 * positions.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion;

/**
 * The people offered under the search field: their name above their address.
 */
public class PeopleSearchSuggestionsAdapter extends BaseAdapter {

    private final Context context;
    private List<PeopleSearchSuggestion> suggestions;

    public PeopleSearchSuggestionsAdapter(Context context, List<PeopleSearchSuggestion> suggestions) {
        this.context = context;
        // With a null list, getCount returns 0 instead of failing.
        this.suggestions = suggestions != null ? suggestions : new ArrayList<PeopleSearchSuggestion>();
    }

    public void setSuggestions(List<PeopleSearchSuggestion> suggestions) {
        // Stores the given list itself, and the next getCount and getView read from it.
        this.suggestions = suggestions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public PeopleSearchSuggestion getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A person without a name shows the address alone.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; a layout is inflated only when no row is given.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        PeopleSearchSuggestion suggestion = getItem(position);
        TextView nameView = view.findViewById(android.R.id.text1);
        TextView emailView = view.findViewById(android.R.id.text2);
        // TextUtils.isEmpty is true for both null and "", so either one counts as no name. For
        // example, an empty name with an address puts the address in text1 and hides text2.
        boolean hasName = !TextUtils.isEmpty(suggestion.getName());
        nameView.setText(hasName ? suggestion.getName() : suggestion.getEmail());
        emailView.setText(suggestion.getEmail());
        // Set on every bind, because a recycled row may still have text2 hidden from an earlier
        // suggestion.
        emailView.setVisibility(hasName ? View.VISIBLE : View.GONE);
        return view;
    }
}
