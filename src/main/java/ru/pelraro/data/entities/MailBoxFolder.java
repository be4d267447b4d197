/*
 * Stores one mail folder of an account as an ORMLite row, identified by the pair of server id and
 * account, which equals and hashCode also use. getName(Context) picks a localized name for virtual
 * folders, then meta categories, then the inbox, and otherwise falls back to the server name. The
 * app-wide trash folder id and type live in volatile static fields beside the rows. For Parcelable
 * it writes the whole object through Java serialization, so every field must stay Serializable.
 */
package ru.pelraro.data.entities;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.logic.content.FolderType;
import ru.pelraro.logic.content.MailBoxFolderEntry;
import ru.pelraro.logic.content.EnumShareType;
import ru.pelraro.logic.content.MetaThreadCategory;
import ru.pelraro.logic.content.VirtualFoldersContainer;

/**
 * A folder of a mail account. Folders sort by their index. The trash folder id and type are kept
 * for the whole app (TrashFolderResolver sets them from the current account's folders). Passed
 * between screens as Serializable or Parcelable.
 */
@DatabaseTable(tableName = MailBoxFolder.TABLE_NAME)
public class MailBoxFolder extends MailBoxFolderEntry implements Identifier<Long>, Comparable<MailBoxFolder>, Serializable, Parcelable {

    public static final String TABLE_NAME = "folder";
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/" + TABLE_NAME);
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content." + TABLE_NAME;

    /**
     * Volatile, so a value set on one thread is seen by readers on other threads without locking.
     */
    private static volatile long sTrashFolderId = 500002L;
    private static volatile FolderType sTrashFolderType = FolderType.TRASH;

    @DatabaseField(generatedId = true, columnName = "_id")
    private int generatedId;

    /**
     * Together with account, uniqueCombo makes the pair unique, so two accounts may hold folders
     * with the same server id.
     */
    @DatabaseField(columnName = "id", uniqueCombo = true)
    private Long id;

    @DatabaseField(columnName = "account", uniqueCombo = true)
    private String accountName;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "type")
    private String type;

    @DatabaseField(columnName = "idx")
    private int index;

    /**
     * -1 marks a top-level folder; hasParent tests for exactly this value.
     */
    @DatabaseField(columnName = "parent_id")
    private long parentId = -1;

    @DatabaseField(columnName = "nesting_level")
    private int nestingLevel;

    @DatabaseField(columnName = "messages_count")
    private int messagesCount;

    @DatabaseField(columnName = "unread_count")
    private int unreadMessagesCount;

    @DatabaseField(columnName = "system")
    private boolean system;

    @DatabaseField(columnName = "archive")
    private boolean archive;

    @DatabaseField(columnName = "shared")
    private boolean shared;

    /**
     * Defaults to true for a folder built in code; rows read back take the stored value.
     */
    @DatabaseField(columnName = "synced")
    private boolean synced = true;

    @DatabaseField(columnName = "owner")
    private String owner;

    @DatabaseField(columnName = "collector_id")
    private long collectorId;

    @DatabaseField(columnName = "share_type", dataType = DataType.ENUM_STRING)
    private EnumShareType shareType;

    /**
     * 0 for an open folder; 1 when the folder is protected and access was refused.
     */
    @DatabaseField(columnName = "access_type")
    private int accessType;

    public MailBoxFolder() {
    }

    public static long trashFolderId() {
        return sTrashFolderId;
    }

    public static void setTrashFolderId(long id) {
        sTrashFolderId = id;
    }

    public static FolderType trashFolderType() {
        return sTrashFolderType;
    }

    public static void setTrashFolderType(FolderType type) {
        sTrashFolderType = type;
    }

    /**
     * The folder name for statistics: the id itself, "null" without one.
     */
    public static String getStatisticName(Long folderId) {
        return String.valueOf(folderId);
    }

    /**
     * The localized name of the inbox (id 0); other folders have only the name the server gave.
     */
    public static String getName(Context context, long folderId) {
        // Any id other than 0 gives an empty string, so callers must fall back to the server name
        // themselves.
        return folderId == 0L ? context.getString(com.my.mail.R.string.mailbox_incoming) : "";
    }

    public int getGeneratedId() {
        return generatedId;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * A primitive overload beside the Identifier one; the long is boxed into the same field.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getName() {
        return name;
    }

    /**
     * The inbox, the virtual folders and the meta folders show their localized names, other
     * folders the name the server gave.
     */
    @Override
    public String getName(Context context) {
        // The order of checks matters. An id found virtual gets its virtual name even if it is
        // also a meta category, and only an id that is neither reaches the inbox check. Such an id
        // 0 yields the localized inbox name, and any other such id, or a null id, yields the
        // stored server name.
        if (id != null && VirtualFoldersContainer.isVirtualId(id)) {
            return VirtualFoldersContainer.getName(context, id);
        }
        if (id != null && MetaThreadCategory.from(id) != null) {
            return context.getString(MetaThreadCategory.from(id).getCategoryInfo().getTitleRes());
        }
        return id != null && id == 0L ? getName(context, id) : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public boolean hasParent() {
        return parentId != -1;
    }

    public int getNestingLevel() {
        return nestingLevel;
    }

    public int getMessagesCount() {
        return messagesCount;
    }

    public int getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    /**
     * Reads the same counter as getUnreadMessagesCount; setUnreadCount writes it.
     */
    public int getUnreadCount() {
        return unreadMessagesCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadMessagesCount = unreadCount;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public boolean isArchive() {
        return archive;
    }

    public boolean isShared() {
        return shared;
    }

    public boolean isSynced() {
        return synced;
    }

    public String getOwner() {
        return owner;
    }

    public long getCollectorId() {
        return collectorId;
    }

    public EnumShareType getShareType() {
        return shareType;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    /**
     * Any nonzero access type counts as restricted, not only 1.
     */
    public boolean isAccessRestricted() {
        return accessType != 0;
    }

    @Override
    public int compareTo(@NonNull MailBoxFolder other) {
        // Integer.compare avoids the overflow a subtraction of indexes could give.
        return Integer.compare(index, other.index);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MailBoxFolder)) {
            return false;
        }
        MailBoxFolder that = (MailBoxFolder) o;
        // Only the server id and the account count, the same pair the table keeps unique. Two
        // copies of one folder with different counts or names are therefore equal.
        return (id != null ? id.equals(that.id) : that.id == null)
                && (accountName != null ? accountName.equals(that.accountName) : that.accountName == null);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal folders hash alike; a null field
        // counts as 0.
        return 31 * (id != null ? id.hashCode() : 0) + (accountName != null ? accountName.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes into the parcel through Java serialization, so CREATOR must read
        // it back with readSerializable in the same form.
        dest.writeSerializable(this);
    }

    public static final Creator<MailBoxFolder> CREATOR = new Creator<MailBoxFolder>() {
        @Override
        public MailBoxFolder createFromParcel(Parcel in) {
            return (MailBoxFolder) in.readSerializable();
        }

        @Override
        public MailBoxFolder[] newArray(int size) {
            return new MailBoxFolder[size];
        }
    };

    @Override
    public String toString() {
        return "MailBoxFolder{id=" + id + ", name='" + name + "', account='" + accountName + "'}";
    }
}
