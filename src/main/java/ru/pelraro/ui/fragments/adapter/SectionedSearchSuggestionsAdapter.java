/*
 * Feeds a sectioned dropdown from one Filter. performFiltering works out only the matching people.
 * publishResults then gives each section its part: the raw constraint goes to the recent searches,
 * the found people go to the people section, and the trimmed text becomes the single in-letters
 * suggestion. Sections are recognised by the class of their adapter, so a section of any other
 * type is left as it is. The whole adapter is notified once every section has been updated.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion;
import ru.pelraro.ui.fragments.mailbox.SearchSuggestion;

/**
 * The dropdown of the search field, in sections (recent searches, people, in letters). Typing
 * filters them all: the recent searches and the people whose name or address contains the text,
 * and the text itself as a search in the letters. The account's own address is never offered as a
 * person.
 */
public class SectionedSearchSuggestionsAdapter extends SectionedListAdapter implements Filterable {

    private final List<PeopleSearchSuggestion> people;
    private final MailboxContext mailboxContext;
    private final Filter filter = new SuggestionsFilter();

    public SectionedSearchSuggestionsAdapter(Context context, List<PeopleSearchSuggestion> people, MailboxContext mailboxContext) {
        super(context);
        // A null list becomes an empty one, so the loop in findPeople simply finds nobody.
        this.people = people != null ? people : Collections.<PeopleSearchSuggestion>emptyList();
        // It may be null; then no own login is known and no person is skipped.
        this.mailboxContext = mailboxContext;
    }

    @Override
    protected View getHeaderView(String caption, int index, View convertView, ViewGroup parent) {
        // Headers reuse convertView only when it is a TextView, and inflate the platform list item
        // layout otherwise, not the dropdown layout the rows use.
        TextView view = (TextView) (convertView instanceof TextView ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(caption);
        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private List<PeopleSearchSuggestion> findPeople(CharSequence constraint) {
        List<PeopleSearchSuggestion> found = new ArrayList<>();
        // Empty text yields no people, so the people section empties while the recent searches
        // show them all.
        if (TextUtils.isEmpty(constraint)) {
            return found;
        }
        String typed = constraint.toString().toLowerCase(Locale.getDefault());
        MailboxProfile profile = mailboxContext != null ? mailboxContext.getProfile() : null;
        String ownLogin = profile != null ? profile.getLogin() : null;
        for (PeopleSearchSuggestion person : people) {
            // equalsIgnoreCase returns false for a null login, so without a profile no one is
            // skipped. The email is read with no null check, so each suggestion must have one.
            if (person.getEmail().equalsIgnoreCase(ownLogin)) {
                continue;
            }
            String name = person.getName();
            // A person matches by address or by a non-null name, as a case-insensitive substring:
            // typing "ann" keeps a person named "Joanna".
            if (person.getEmail().toLowerCase(Locale.getDefault()).contains(typed)
                    || (name != null && name.toLowerCase(Locale.getDefault()).contains(typed))) {
                found.add(person);
            }
        }
        return found;
    }

    private class SuggestionsFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Android's Filter runs this off the main thread, so it only reads people and the
            // profile; the sections are changed in publishResults, which runs on the main thread.
            List<PeopleSearchSuggestion> found = findPeople(constraint);
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Null results or values count as no people found.
            List<PeopleSearchSuggestion> found = results != null && results.values != null
                    ? (List<PeopleSearchSuggestion>) results.values
                    : Collections.<PeopleSearchSuggestion>emptyList();
            // Whitespace-only text counts as no text: "  " gives no in-letters suggestion.
            // findPeople still searches for "  ", though, because TextUtils.isEmpty is false for
            // it.
            boolean hasText = constraint != null && constraint.toString().trim().length() > 0;
            for (Section section : sections) {
                // The recent searches receive the untrimmed constraint, so their matching can
                // differ from the in-letters suggestion by surrounding spaces.
                if (section.adapter instanceof RecentSearchesAdapter) {
                    ((RecentSearchesAdapter) section.adapter).applyConstraint(constraint);
                } else if (section.adapter instanceof PeopleSearchSuggestionsAdapter) {
                    ((PeopleSearchSuggestionsAdapter) section.adapter).setSuggestions(found);
                } else if (section.adapter instanceof SimpleSearchSuggestionsAdapter) {
                    ((SimpleSearchSuggestionsAdapter) section.adapter).setSuggestions(hasText
                            ? Collections.singletonList(new SearchSuggestion(constraint.toString().trim()))
                            : Collections.<SearchSuggestion>emptyList());
                }
            }
            // The notification comes after every section is set, so the combined count and
            // positions are read from the new section contents.
            notifyDataSetChanged();
        }

        /**
         * The field takes the query of a recent search, the address of a person, the text of a
         * suggestion.
         */
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            if (resultValue instanceof PeopleSearchSuggestion) {
                return ((PeopleSearchSuggestion) resultValue).getEmail();
            }
            // Any other value shows its toString, so for a search suggestion the text depends on
            // that class's toString. A null value gives an empty field.
            return resultValue != null ? resultValue.toString() : "";
        }
    }
}
