/*
 * Stores the list view of one letter as an ORMLite row. Its primary key is the server message id,
 * not a generated one, so each id has at most one row. A fresh copy from the server is merged into
 * a stored one with mapFrom, which leaves the local change bits as they are, so pending edits
 * survive. The message list reaches it through acceptVisitor, and equality rests on the id alone.
 */
package ru.pelraro.data.entities;

import android.net.Uri;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailListItemVisitor;
import ru.pelraro.logic.content.MailPriority;

/**
 * The header of a letter in a folder of an account, as the message list shows it. The row id is
 * the server's message id.
 */
@DatabaseTable(tableName = MailMessage.TABLE_NAME)
public class MailMessage implements Identifier<String>, MailItem<String>, Serializable {

    public static final String TABLE_NAME = "mail_message";
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/" + TABLE_NAME);

    /**
     * id = true makes this the primary key as given, so ORMLite never generates it and it must be
     * set before the row is created.
     */
    @DatabaseField(id = true, columnName = "_id")
    private String id;

    @DatabaseField(columnName = "account", index = true)
    private String accountName;

    /**
     * The column name differs from the field name, so queries must use mFolder.
     */
    @DatabaseField(columnName = "mFolder", index = true)
    private long folderId;

    @DatabaseField(columnName = "mail_thread_id")
    private String mailThreadId;

    @DatabaseField(columnName = "subject")
    private String subject;

    @DatabaseField(columnName = "snippet")
    private String snippet;

    @DatabaseField(columnName = "from_full")
    private String from;

    @DatabaseField(columnName = "to_full")
    private String to;

    @DatabaseField(columnName = "date")
    private long date;

    /**
     * Stored as is_new; true means the letter is unread.
     */
    @DatabaseField(columnName = "is_new")
    private boolean unread;

    @DatabaseField(columnName = "is_flagged")
    private boolean flagged;

    @DatabaseField(columnName = "has_attach")
    private boolean hasAttach;

    @DatabaseField(columnName = "priority", dataType = DataType.ENUM_STRING)
    private MailPriority priority;

    /**
     * The time a scheduled letter is sent at (seconds), 0 for a letter not scheduled.
     */
    @DatabaseField(columnName = "send_date")
    private long sendDate;

    /**
     * The bills the server found in the letter, as its JSON (MailPaymentsMetaUtils reads it); null
     * for a letter without them.
     */
    @DatabaseField(columnName = "payments_meta")
    private String mailPaymentsMeta;

    /**
     * The category of the letter as the server or the user gave it; null for none given.
     */
    @DatabaseField(columnName = "transaction_category", dataType = DataType.ENUM_STRING)
    private MailItemTransactionCategory transactionCategory;

    /**
     * The fields the device changed that the server has not answered yet (ChangesBitmask, bits
     * as those of MailThreadRepresentation: 0 unread, 1 flagged, 4 folder); a load of a folder
     * keeps the letter as it is while any is set.
     */
    @DatabaseField(columnName = "changes")
    private int localChangesBitmask;

    public MailMessage() {
    }

    /**
     * The login is appended without escaping, so login "user" gives the path
     * mail_message/account/user under the message URI.
     */
    public static Uri getContentUri(String login) {
        return CONTENT_URI.buildUpon().appendPath("account").appendEncodedPath(login).build();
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
     * Returns the same value as getId, under another name.
     */
    public String getMailMessageId() {
        return id;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public String getMailThreadId() {
        return mailThreadId;
    }

    public void setMailThreadId(String mailThreadId) {
        this.mailThreadId = mailThreadId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public MailItemTransactionCategory getTransactionCategory() {
        return transactionCategory;
    }

    public void setTransactionCategory(MailItemTransactionCategory transactionCategory) {
        this.transactionCategory = transactionCategory;
    }

    public boolean hasAttach() {
        return hasAttach;
    }

    public void setHasAttach(boolean hasAttach) {
        this.hasAttach = hasAttach;
    }

    @Override
    public long getSendDate() {
        return sendDate;
    }

    public void setSendDate(long sendDate) {
        this.sendDate = sendDate;
    }

    public MailPriority getPriority() {
        return priority;
    }

    public void setPriority(MailPriority priority) {
        this.priority = priority;
    }

    @Override
    public <R> R acceptVisitor(MailListItemVisitor<R> visitor) {
        // Double dispatch: the visitor's visitMailMessage is called for this type, so list code
        // handles letters without instanceof checks.
        return visitor.visitMailMessage(this);
    }

    /**
     * Copies every field of source into target but the local changes, which target keeps.
     */
    public void mapFrom(MailMessage source, MailMessage target) {
        // Works only on its two parameters and never on this, so it can be called on any instance.
        // The id is copied too, so target takes source's key even if it held another. A field
        // added to the class must be copied here, or a merge would keep target's stale value.
        target.id = source.id;
        target.accountName = source.accountName;
        target.folderId = source.folderId;
        target.mailThreadId = source.mailThreadId;
        target.subject = source.subject;
        target.snippet = source.snippet;
        target.from = source.from;
        target.to = source.to;
        target.date = source.date;
        target.unread = source.unread;
        target.flagged = source.flagged;
        target.hasAttach = source.hasAttach;
        target.priority = source.priority;
        target.sendDate = source.sendDate;
        target.mailPaymentsMeta = source.mailPaymentsMeta;
        target.transactionCategory = source.transactionCategory;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MailMessage)) {
            return false;
        }
        MailMessage that = (MailMessage) o;
        // Only the id counts, so two states of the same letter compare equal; a null id equals
        // only another null id.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        // Uses only the id, in step with equals.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "MailMessage{id='" + id + "', folder=" + folderId + "}";
    }

    public String getMailPaymentsMeta() {
        return mailPaymentsMeta;
    }

    public void setMailPaymentsMeta(String mailPaymentsMeta) {
        this.mailPaymentsMeta = mailPaymentsMeta;
    }

    public int getLocalChangesBitmask() {
        return localChangesBitmask;
    }

    /**
     * Replaces the whole mask, so a caller that sets one bit must read the old value and combine
     * it first.
     */
    public void setLocalChangesBitmask(int localChangesBitmask) {
        this.localChangesBitmask = localChangesBitmask;
    }
}
