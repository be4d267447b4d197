/*
 * Stores a mail thread row with a generated id, made unique by the pair of thread id and account.
 * Its per-folder rows come from the representation table through an eager ORMLite foreign
 * collection, so they load with the thread. Read state is worked out from those rows rather than
 * kept here. Equality and hashing use the same pair the table keeps unique.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemVisitor;

/**
 * A thread of letters of an account. It has one representation per folder it has letters in.
 */
@DatabaseTable(tableName = MailThread.TABLE_NAME)
public class MailThread implements Identifier<String>, MailListItem<String>, Serializable {

    public static final String TABLE_NAME = "mail_thread";

    @DatabaseField(generatedId = true, columnName = "id")
    private int generatedId;

    /**
     * With uniqueCombo on account as well, the pair is unique, so the same thread id can exist
     * once for each account.
     */
    @DatabaseField(columnName = "thread_id", uniqueCombo = true)
    private String id;

    @DatabaseField(columnName = "account", uniqueCombo = true)
    private String accountName;

    /**
     * Eager loading fills this when the thread is queried. Threads built in code start with an
     * empty list, and isUnread still treats null as read.
     */
    @ForeignCollectionField(eager = true, columnName = "representations")
    private Collection<MailThreadRepresentation> mailThreadRepresentations = new ArrayList<>();

    public MailThread() {
    }

    public MailThread(String id, String accountName) {
        this.id = id;
        this.accountName = accountName;
    }

    public int getGeneratedId() {
        return generatedId;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Unread while any of its representations holds an unread letter.
     */
    public boolean isUnread() {
        if (mailThreadRepresentations == null) {
            return false;
        }
        for (MailThreadRepresentation representation : mailThreadRepresentations) {
            if (representation.isUnread()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public <R> R acceptVisitor(MailListItemVisitor<R> visitor) {
        return visitor.visitMailThread(this);
    }

    public String getAccountName() {
        return accountName;
    }

    public Collection<MailThreadRepresentation> getMailThreadRepresentations() {
        return mailThreadRepresentations;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MailThread)) {
            return false;
        }
        MailThread that = (MailThread) o;
        // Equality uses only the thread id and account, the table's unique pair. The generated id
        // is ignored, so a saved copy and an unsaved copy of one thread compare equal.
        return (id != null ? id.equals(that.id) : that.id == null)
                && (accountName != null ? accountName.equals(that.accountName) : that.accountName == null);
    }

    @Override
    public int hashCode() {
        // Two null fields give 0. A thread with only the account set hashes to that account's
        // hash.
        return 31 * (id != null ? id.hashCode() : 0) + (accountName != null ? accountName.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "MailThread{id='" + id + "', account='" + accountName + "'}";
    }
}
