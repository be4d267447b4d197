/*
 * Holds one row per thread and folder: the header fields of that folder's last letter, its
 * counters and flags, and a link back to the MailThread, which ORMLite reloads with each row. The
 * counters drive isUnread and isFlagged, and MailThread.isUnread asks each representation in turn.
 * As a MailItem its identity is the generated row id, but equals and hashCode use the thread id
 * and folder instead. Visitors reach it through acceptVisitor, which calls the
 * representation-specific visitor method.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailListItemVisitor;
import ru.pelraro.logic.content.MailPaymentsMeta;

/**
 * How a thread looks in one folder: the last letter's header fields and the folder's counters.
 * localChangesBitmask marks the fields changed locally and not yet sent to the server.
 */
@DatabaseTable(tableName = MailThreadRepresentation.TABLE_NAME)
public class MailThreadRepresentation implements Identifier<Integer>, MailItem<Integer>, Serializable {

    public static final String TABLE_NAME = "mail_thread_representation";

    @DatabaseField(generatedId = true, columnName = "_id")
    private int generatedId;

    /**
     * With foreignAutoRefresh, ORMLite fetches the thread row whenever this row is read, so
     * getMailThread returns a filled object rather than one holding only its id. The index speeds
     * up finding a thread's rows.
     */
    @DatabaseField(columnName = "mail_thread", foreign = true, foreignAutoRefresh = true, index = true)
    private MailThread mailThread;

    /**
     * Indexed for listing a folder. Together with the thread, the folder id is what equals
     * compares.
     */
    @DatabaseField(columnName = "folder_id", index = true)
    private long folderId;

    /**
     * The server id of the last letter, which getMailMessageId hands out as the letter that stands
     * for the thread.
     */
    @DatabaseField(columnName = "last")
    private String lastMessageId;

    @DatabaseField(columnName = "messages_count")
    private int messagesCount;

    /**
     * This is a count per folder, not a flag, so isUnread stays true as long as any letter of the
     * thread in this folder is unread.
     */
    @DatabaseField(columnName = "unread_count")
    private int unreadCount;

    @DatabaseField(columnName = "flagged_count")
    private int flaggedCount;

    /**
     * Stored as a plain int column. setLocalChangesBitmask replaces the whole mask, so callers
     * combine bits themselves before setting it.
     */
    @DatabaseField(columnName = "local_changes_bitmask")
    private int localChangesBitmask;

    @DatabaseField(columnName = "subject")
    private String subject;

    @DatabaseField(columnName = "snippet")
    private String snippet;

    @DatabaseField(columnName = "date")
    private long date;

    @DatabaseField(columnName = "to_full")
    private String to;

    @DatabaseField(columnName = "from_full")
    private String from;

    @DatabaseField(columnName = "cc")
    private String cc;

    @DatabaseField(columnName = "bcc")
    private String bcc;

    @DatabaseField(columnName = "has_attach")
    private boolean hasAttach;

    @DatabaseField(columnName = "forwarded")
    private boolean forwarded;

    @DatabaseField(columnName = "replied")
    private boolean replied;

    /**
     * ENUM_STRING stores the constant's name, so renaming a constant changes how stored rows read
     * back.
     */
    @DatabaseField(columnName = "transaction_category", dataType = DataType.ENUM_STRING)
    private MailItemTransactionCategory transactionCategory;

    @DatabaseField(columnName = "newsletter")
    private boolean newsletter;

    @DatabaseField(columnName = "maybe_phishing")
    private boolean maybePhishing;

    @DatabaseField(columnName = "bimi_message")
    private boolean bimiMessage;

    @DatabaseField(columnName = "bimi_important_message")
    private boolean bimiImportantMessage;

    @DatabaseField(columnName = "official")
    private boolean official;

    @DatabaseField(columnName = "official_newsletter")
    private boolean officialNewsletter;

    /**
     * Stored as Java-serialized bytes, so changing the serialized form of MailPaymentsMeta affects
     * reading existing rows.
     */
    @DatabaseField(columnName = "payments_meta", dataType = DataType.SERIALIZABLE)
    private MailPaymentsMeta mailPaymentsMeta;

    /**
     * The time the scheduled last letter of the thread is sent at (seconds), 0 when not scheduled.
     */
    @DatabaseField(columnName = "send_date")
    private long sendDate;

    public MailThreadRepresentation() {
    }

    public int getGeneratedId() {
        return generatedId;
    }

    @Override
    public Integer getId() {
        // The MailItem id is the generated row id, which stays 0 until ORMLite has inserted the
        // row.
        return generatedId;
    }

    @Override
    public void setId(Integer id) {
        // The Integer is unboxed into the int field, so a null id throws NullPointerException.
        this.generatedId = id;
    }

    @Override
    public long getSendDate() {
        return sendDate;
    }

    public void setSendDate(long sendDate) {
        this.sendDate = sendDate;
    }

    @Override
    public <R> R acceptVisitor(MailListItemVisitor<R> visitor) {
        // Double dispatch: the visitor receives this as a representation, whereas MailThread calls
        // visitMailThread.
        return visitor.visitMailThreadRepresentation(this);
    }

    public MailThread getMailThread() {
        return mailThread;
    }

    public void setMailThread(MailThread mailThread) {
        this.mailThread = mailThread;
    }

    public String getMailThreadId() {
        // Returns null when no thread is linked. equals, hashCode and toString all read the thread
        // id through this method.
        return mailThread != null ? mailThread.getId() : null;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    /**
     * Spam and trash: their letters do not count for the thread's state in other folders.
     */
    public boolean isOutlawFolder() {
        // Compares the folder with 950 and with the id that MailBoxFolder.trashFolderId returns on
        // each call.
        return folderId == 950L || folderId == MailBoxFolder.trashFolderId();
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    /**
     * The id of the letter that represents the thread in this folder: its last one.
     */
    public String getMailMessageId() {
        // Returns the same field as getLastMessageId, so the two never differ.
        return lastMessageId;
    }

    public int getMessagesCount() {
        return messagesCount;
    }

    public void setMessagesCount(int messagesCount) {
        this.messagesCount = messagesCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean isUnread() {
        // Worked out from the counter: any count above 0 means unread, and 0 or less means read.
        // MailThread.isUnread ORs this over all folders.
        return unreadCount > 0;
    }

    public int getFlaggedCount() {
        return flaggedCount;
    }

    public void setFlaggedCount(int flaggedCount) {
        this.flaggedCount = flaggedCount;
    }

    public boolean isFlagged() {
        // Same rule as isUnread, applied to flaggedCount.
        return flaggedCount > 0;
    }

    public int getLocalChangesBitmask() {
        return localChangesBitmask;
    }

    public void setLocalChangesBitmask(int localChangesBitmask) {
        this.localChangesBitmask = localChangesBitmask;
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

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getCC() {
        return cc;
    }

    public void setCC(String cc) {
        this.cc = cc;
    }

    public String getBCC() {
        return bcc;
    }

    public void setBCC(String bcc) {
        this.bcc = bcc;
    }

    public boolean hasAttach() {
        return hasAttach;
    }

    public void setHasAttach(boolean hasAttach) {
        this.hasAttach = hasAttach;
    }

    public boolean isForwarded() {
        return forwarded;
    }

    public void setForwarded(boolean forwarded) {
        this.forwarded = forwarded;
    }

    public boolean isReplied() {
        return replied;
    }

    public void setReplied(boolean replied) {
        this.replied = replied;
    }

    public MailItemTransactionCategory getTransactionCategory() {
        return transactionCategory;
    }

    public void setTransactionCategory(MailItemTransactionCategory transactionCategory) {
        this.transactionCategory = transactionCategory;
    }

    public boolean isNewsletter() {
        return newsletter;
    }

    public void setNewsletter(boolean newsletter) {
        this.newsletter = newsletter;
    }

    public boolean isMaybePhishing() {
        return maybePhishing;
    }

    public void setMaybePhishing(boolean maybePhishing) {
        this.maybePhishing = maybePhishing;
    }

    public boolean isBimiMessage() {
        return bimiMessage;
    }

    public void setBimiMessage(boolean bimiMessage) {
        this.bimiMessage = bimiMessage;
    }

    public boolean isBimiImportantMessage() {
        return bimiImportantMessage;
    }

    public void setBimiImportantMessage(boolean bimiImportantMessage) {
        this.bimiImportantMessage = bimiImportantMessage;
    }

    public boolean isOfficial() {
        return official;
    }

    public void setOfficial(boolean official) {
        this.official = official;
    }

    @Override
    public boolean isOfficialMail() {
        // Delegates to the official column, so the interface answer and the getter always agree.
        return isOfficial();
    }

    /**
     * A letter the sender's brand verifies (BIMI) is a trusted one.
     */
    @Override
    public boolean isTrustedMail() {
        // Only bimiImportantMessage counts here; a letter with bimiMessage alone is not reported
        // as trusted.
        return isBimiImportantMessage();
    }

    public boolean isOfficialNewsletter() {
        return officialNewsletter;
    }

    public void setOfficialNewsletter(boolean officialNewsletter) {
        this.officialNewsletter = officialNewsletter;
    }

    public MailPaymentsMeta getMailPaymentsMeta() {
        return mailPaymentsMeta;
    }

    public void setMailPaymentsMeta(MailPaymentsMeta mailPaymentsMeta) {
        this.mailPaymentsMeta = mailPaymentsMeta;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MailThreadRepresentation)) {
            return false;
        }
        MailThreadRepresentation that = (MailThreadRepresentation) o;
        // Equal when the folder and thread id match. The generated id and all header fields are
        // ignored, so two rows for the same thread and folder compare equal.
        return folderId == that.folderId
                && (getMailThreadId() != null ? getMailThreadId().equals(that.getMailThreadId()) : that.getMailThreadId() == null);
    }

    @Override
    public int hashCode() {
        String threadId = getMailThreadId();
        // Mixes the thread id hash with the folder id folded the way Long.hashCode does. For
        // example, folderId 5 gives 31*h+5, while folderId 4294967297 folds to (2^32+1) ^ 1 =
        // 2^32, whose low 32 bits give 0.
        return 31 * (threadId != null ? threadId.hashCode() : 0) + (int) (folderId ^ (folderId >>> 32));
    }

    @Override
    public String toString() {
        // Shows only the thread, folder and message count.
        return "MailThreadRepresentation{thread='" + getMailThreadId() + "', folder=" + folderId
                + ", messages=" + messagesCount + "}";
    }
}
