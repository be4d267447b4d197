package ru.pelraro.data.entities;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;

/**
 * A search query the user made, kept for the suggestions of the search screen.
 */
@DatabaseTable(tableName = RecentMailboxSearch.TABLE_NAME)
public class RecentMailboxSearch {

    public static final String TABLE_NAME = "recent_search";

    @DatabaseField(generatedId = true, columnName = "_id")
    private int generatedId;

    @DatabaseField(columnName = "query")
    private String query;

    @DatabaseField(columnName = "date")
    private long date;

    @DatabaseField(columnName = "search_type")
    private String searchType;

    public RecentMailboxSearch() {
    }

    public RecentMailboxSearch(String query) {
        this.query = query;
        this.date = System.currentTimeMillis();
    }

    /**
     * The search as the user made it: the field of the tab it was made in (text, from, to,
     * subject), and that tab.
     */
    public RecentMailboxSearch(MailboxSearch search) {
        this((String) null);
        SearchMailsFragment.SearchType type = SearchMailsFragment.SearchType.TEXT;
        for (SearchMailsFragment.SearchType candidate : SearchMailsFragment.SearchType.values()) {
            if (!TextUtils.isEmpty(candidate.getSearchFactory().extractSearchString(search))) {
                type = candidate;
                break;
            }
        }
        this.query = type.getSearchFactory().extractSearchString(search);
        this.searchType = type.name();
    }

    public String getQuery() {
        return query;
    }

    public long getDate() {
        return date;
    }

    /**
     * The tab the search was made in; TEXT for the searches kept without one.
     */
    public SearchMailsFragment.SearchType getSearchType() {
        return searchType == null ? SearchMailsFragment.SearchType.TEXT : SearchMailsFragment.SearchType.valueOf(searchType);
    }

    @Override
    public String toString() {
        return query;
    }
}
