/*
 * ORMLite row of the push_filter table for one account and folder, turned into a FOLDER
 * PushFilterItem. Its content URI and content type name this table for observers.
 */
package ru.pelraro.logic.pushfilters;

import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A stored push filter of a folder of an account.
 */
@DatabaseTable(tableName = PushFilterEntity.TABLE_NAME)
public class PushFilterEntity {

    public static final String TABLE_NAME = "push_filter";
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/" + TABLE_NAME);
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content." + TABLE_NAME;

    @DatabaseField(generatedId = true, columnName = "_id")
    private long id;

    /**
     * account and folder_id form one unique combination, so an account holds at most one row per
     * folder.
     */
    @DatabaseField(columnName = "account", uniqueCombo = true)
    private String account;

    @DatabaseField(columnName = "folder_id", uniqueCombo = true)
    private long folderId;

    /**
     * A row starts enabled unless a stored value says otherwise.
     */
    @DatabaseField(columnName = "enabled")
    private boolean enabled = true;

    public PushFilterEntity() {
    }

    public PushFilterEntity(String account, long folderId) {
        this.account = account;
        this.folderId = folderId;
    }

    public PushFilterItem toItem() {
        return new PushFilterItem(id, account, folderId, PushFilter.Type.FOLDER, enabled);
    }
}
