package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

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

    public RecentMailboxSearch() {
    }

    public RecentMailboxSearch(String query) {
        this.query = query;
        this.date = System.currentTimeMillis();
    }

    public String getQuery() {
        return query;
    }

    public long getDate() {
        return date;
    }
}
