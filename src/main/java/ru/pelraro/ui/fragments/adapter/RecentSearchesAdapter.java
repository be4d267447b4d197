/*
 * Filters a fixed list of recent mailbox searches for a dropdown and draws each one as a single
 * line of text. The full list is never changed; the shown field points either at it or at a new
 * list of matches. applyConstraint swaps shown and notifies the views, and getCount, getItem and
 * getView all read shown, so they agree after each call.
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
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ru.pelraro.data.entities.RecentMailboxSearch;

/**
 * The recent searches offered under the search field: all of them while the field is empty, then
 * those whose query contains the typed text.
 */
public class RecentSearchesAdapter extends BaseAdapter {

    private final Context context;
    private final List<RecentMailboxSearch> recentSearches;
    private List<RecentMailboxSearch> shown;

    public RecentSearchesAdapter(Context context, List<RecentMailboxSearch> recentSearches) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.recentSearches = recentSearches != null ? recentSearches : Collections.<RecentMailboxSearch>emptyList();
        // Until the first constraint, shown is the same list object as recentSearches, so every
        // search is offered.
        this.shown = this.recentSearches;
    }

    /**
     * Keeps the searches whose query contains the constraint, ignoring case.
     */
    public void applyConstraint(CharSequence constraint) {
        if (TextUtils.isEmpty(constraint)) {
            shown = recentSearches;
        } else {
            // Both the typed text and each query are lowercased in the default locale, so the
            // match is a case-insensitive substring test: typing "Inv" keeps a query "Last
            // invoice".
            String typed = constraint.toString().toLowerCase(Locale.getDefault());
            List<RecentMailboxSearch> matching = new ArrayList<>();
            for (RecentMailboxSearch search : recentSearches) {
                String query = search.getQuery();
                // A search with a null query never matches a non-empty constraint, but it stays in
                // the unfiltered list.
                if (query != null && query.toLowerCase(Locale.getDefault()).contains(typed)) {
                    matching.add(search);
                }
            }
            shown = matching;
        }
        // Without this, the dropdown would keep the old count and could read past the end of the
        // new, shorter list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public RecentMailboxSearch getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions within shown, so the same search gets a different id after the
        // constraint changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is a TextView. Otherwise the platform one-line
        // dropdown row is inflated, which is cast to TextView.
        TextView view = (TextView) (convertView instanceof TextView ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false));
        view.setText(getItem(position).getQuery());
        return view;
    }
}
