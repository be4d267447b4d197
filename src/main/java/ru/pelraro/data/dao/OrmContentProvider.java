/*
 * Serves query, insert, update and delete on the table named by the uri's first path segment,
 * narrowing to one row when a second segment is present. After each write it notifies the content
 * resolver on that uri. The database comes from a static map of helpers keyed by authority,
 * created lazily and kept for the life of the process.
 */
package ru.pelraro.data.dao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.sqlitehelper.SqliteHelper;

/**
 * The content provider of the mail database (authority com.my.mailbox.content). The first path
 * segment of a uri names the table; a second one is the row id. The ORMLite helper behind it is
 * shared with the DAOs through getDataBaseHelper.
 */
public class OrmContentProvider extends ContentProvider {

    /**
     * Accessed only inside the synchronized getDataBaseHelper; holds one helper per authority
     * string.
     */
    private static final Map<String, OrmLiteSqliteOpenHelper> sHelpers = new HashMap<>();

    public static String getDirType(String authority, String table) {
        return "vnd.android.cursor.dir/vnd." + authority + "." + table;
    }

    public static String getItemType(String authority, String table) {
        return "vnd.android.cursor.item/vnd." + authority + "." + table;
    }

    /**
     * The database helper of the given authority, created on first use.
     */
    public static synchronized OrmLiteSqliteOpenHelper getDataBaseHelper(Context context, String authority) {
        OrmLiteSqliteOpenHelper helper = sHelpers.get(authority);
        if (helper == null) {
            // Every authority gets a SqliteHelper built on the application context, so the helper
            // does not keep the caller's context.
            helper = new SqliteHelper(context.getApplicationContext());
            sHelpers.put(authority, helper);
        }
        return helper;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private SQLiteDatabase getDatabase() {
        return getDataBaseHelper(getContext(), MailUriMapper.AUTHORITY).getWritableDatabase();
    }

    private static String table(Uri uri) {
        // A uri with no path segments makes get(0) throw IndexOutOfBoundsException.
        return uri.getPathSegments().get(0);
    }

    private static String rowSelection(Uri uri, String selection) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            return selection;
        }
        // Long.parseLong lets only a number into the SQL, and a non-numeric id throws
        // NumberFormatException. For example, the selection read = 1 with id 5 gives (read = 1)
        // AND _id = 5.
        String byId = "_id = " + Long.parseLong(segments.get(1));
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = getDatabase().query(table(uri), projection, rowSelection(uri, selection), selectionArgs,
                null, null, sortOrder);
        // Lets the cursor's observers hear the notifyChange calls that the write methods make on
        // the same uri.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPathSegments().size() < 2
                ? getDirType(uri.getAuthority(), table(uri))
                : getItemType(uri.getAuthority(), table(uri));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = getDatabase().insert(table(uri), null, values);
        // The change is announced on the uri as given, not on the new row's uri.
        getContext().getContentResolver().notifyChange(uri, null);
        // SQLiteDatabase.insert returns -1 when the row is not inserted, and that value then
        // becomes the last path segment.
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = getDatabase().delete(table(uri), rowSelection(uri, selection), selectionArgs);
        // The notification is sent even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = getDatabase().update(table(uri), values, rowSelection(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
