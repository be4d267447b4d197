package ru.pelraro.data.dao;

import android.net.Uri;

import java.util.List;

/**
 * Maps a content uri of the mail content provider to its MIME types: a uri of a table
 * (content://com.my.mailbox.content/<table>) is the "dir" type of that table, a uri with more
 * path segments (a row, an account's rows) is both its "item" and its "dir" type.
 */
public class MailUriMapper {

    public static final String AUTHORITY = "com.my.mailbox.content";

    public String[] getContentTypes(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty()) {
            return new String[0];
        }
        String table = segments.get(0);
        String dir = OrmContentProvider.getDirType(AUTHORITY, table);
        if (segments.size() == 1) {
            return new String[]{dir};
        }
        return new String[]{dir, OrmContentProvider.getItemType(AUTHORITY, table)};
    }
}
