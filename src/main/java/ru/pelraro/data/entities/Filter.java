/*
 * Stores one user mail filter of an account as an ORMLite row. Its conditions are FilterCondition
 * rows that point back at it and load eagerly into from. On top of these fields it builds
 * account-scoped content URIs, a display name for the destination folder and a comparator for the
 * user's order.
 */
package ru.pelraro.data.entities;

import android.content.Context;
import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

/**
 * A mail filter of an account: letters from the addresses of its conditions are moved to the
 * destination folder, and marked read when it says so.
 */
@DatabaseTable(tableName = Filter.TABLE_NAME)
public class Filter implements Serializable {

    public static final String TABLE_NAME = "filter";
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/" + TABLE_NAME);

    @DatabaseField(generatedId = true, columnName = "_id")
    private int generatedId;

    /**
     * The filter's own id, kept apart from the generated row key _id.
     */
    @DatabaseField(columnName = "id")
    private String id;

    @DatabaseField(columnName = "account", index = true)
    private String account;

    @DatabaseField(columnName = "dest_folder")
    private long destFolder;

    @DatabaseField(columnName = "dest_folder_name")
    private String destFolderName;

    @DatabaseField(columnName = "read")
    private boolean read;

    /**
     * The place the user gave the filter in the list; UserComparator sorts by it.
     */
    @DatabaseField(columnName = "idx")
    private int index;

    @ForeignCollectionField(eager = true, columnName = "from")
    private Collection<FilterCondition> from = new ArrayList<>();

    public Filter() {
    }

    /**
     * appendEncodedPath adds the login without escaping it, so login "user" gives the path
     * filter/account/user under the filter URI.
     */
    public static Uri getContentUri(String login) {
        return CONTENT_URI.buildUpon().appendPath("account").appendEncodedPath(login).build();
    }

    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public long getDestFolder() {
        return destFolder;
    }

    /**
     * The destination's name; the inbox has its localized name.
     */
    public String getDestFolderName(Context context) {
        // Folder id 0 takes the localized inbox name. Any other id returns the stored
        // destFolderName, which may be null.
        return destFolder == 0L ? MailBoxFolder.getName(context, 0L) : destFolderName;
    }

    public boolean isRead() {
        return read;
    }

    public Collection<FilterCondition> getFrom() {
        return from;
    }

    /**
     * The order the user gave the filters.
     */
    public static class UserComparator implements Comparator<Filter> {
        @Override
        public int compare(Filter lhs, Filter rhs) {
            // Integer.compare cannot overflow the way a subtraction of two large indexes could;
            // the lower index sorts first.
            return Integer.compare(lhs.index, rhs.index);
        }
    }
}
