/*
 * Stores one outgoing letter as a row of send_message_params. Plain setters write it field by
 * field, and the SendMessageParams getters read it back. Three enums are kept by constant name.
 * The attachments editor state is kept as a Java-serialized blob, written together with its limit
 * by saveAttachmentsEditorState. The forced flag can only be switched on, and the row id comes
 * from the database on insert.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

/**
 * A letter being sent, kept in the database until the server has taken it (so sending survives a
 * restart): addresses, subject, bodies, what it answers or forwards, when to send it, and the
 * state of its attachments editor.
 */
@DatabaseTable(tableName = SendMessagePersistParamsImpl.TABLE_NAME)
public class SendMessagePersistParamsImpl implements SendMessageParams, Serializable {

    public static final String TABLE_NAME = "send_message_params";

    /**
     * Stays 0 until the ORM inserts the row and writes the generated key back into this field.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private long id;

    /**
     * Indexed, so queries filtering by login avoid a full table scan.
     */
    @DatabaseField(columnName = "login", index = true)
    private String login;

    @DatabaseField(columnName = "from_address")
    private String from;

    /**
     * Recipients are kept in one text column each, as given; this class neither splits nor checks
     * them.
     */
    @DatabaseField(columnName = "to_address")
    private String to;

    @DatabaseField(columnName = "cc")
    private String cc;

    @DatabaseField(columnName = "bcc")
    private String bcc;

    @DatabaseField(columnName = "subject")
    private String subject;

    /**
     * The plain and HTML bodies are stored independently, and neither setter derives one from the
     * other.
     */
    @DatabaseField(columnName = "body_plain")
    private String messageBodyPlain;

    @DatabaseField(columnName = "body_html")
    private String messageBodyHtml;

    /**
     * ENUM_STRING stores the constant's name, not its ordinal, and so do draft_type and
     * transaction_category. Reordering the enum is harmless, but renaming a constant leaves older
     * rows holding a name that no longer matches.
     */
    @DatabaseField(columnName = "send_message_type", dataType = DataType.ENUM_STRING)
    private SendMessageType sendMessageType;

    @DatabaseField(columnName = "sending_mode_message_id")
    private String sendingModeMessageId;

    @DatabaseField(columnName = "draft_type", dataType = DataType.ENUM_STRING)
    private DraftType draftType;

    @DatabaseField(columnName = "forward_message_id")
    private String forwardMessageId;

    @DatabaseField(columnName = "reply_message_id")
    private String replyMessageId;

    /**
     * In seconds; 0 sends at once.
     */
    @DatabaseField(columnName = "send_date")
    private long sendDate;

    @DatabaseField(columnName = "html_body_factory")
    private String htmlBodyFactory;

    @DatabaseField(columnName = "transaction_category", dataType = DataType.ENUM_STRING)
    private MailItemTransactionCategory transactionCategory;

    /**
     * Stored as Java-serialized bytes. A change to AttachmentsEditor.State that breaks
     * serialization compatibility makes this column unreadable in older rows.
     */
    @DatabaseField(columnName = "attachments_state", dataType = DataType.SERIALIZABLE)
    private AttachmentsEditor.State attachmentsEditorState;

    /**
     * Within this class, written only together with the state, by saveAttachmentsEditorState.
     */
    @DatabaseField(columnName = "attachments_limit")
    private int attachmentsLimit;

    /**
     * Set when the user chose to send although the app warned against it.
     */
    @DatabaseField(columnName = "forced")
    private boolean forced;

    /**
     * The ORM needs this constructor to build an object before it fills the fields from a row.
     */
    public SendMessagePersistParamsImpl() {
    }

    public long getId() {
        return id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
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

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getBcc() {
        return bcc;
    }

    public void setBcc(String bcc) {
        this.bcc = bcc;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessageBodyPlain() {
        return messageBodyPlain;
    }

    public void setMessageBodyPlain(String messageBodyPlain) {
        this.messageBodyPlain = messageBodyPlain;
    }

    public String getMessageBodyHtml() {
        return messageBodyHtml;
    }

    public void setMessageBodyHtml(String messageBodyHtml) {
        this.messageBodyHtml = messageBodyHtml;
    }

    public SendMessageType getSendMessageType() {
        return sendMessageType;
    }

    public void setSendMessageType(SendMessageType sendMessageType) {
        this.sendMessageType = sendMessageType;
    }

    public String getSendingModeMessageId() {
        return sendingModeMessageId;
    }

    public void setSendingModeMessageId(String sendingModeMessageId) {
        this.sendingModeMessageId = sendingModeMessageId;
    }

    public DraftType getDraftType() {
        return draftType;
    }

    public void setDraftType(DraftType draftType) {
        this.draftType = draftType;
    }

    public String getForwardMessageId() {
        return forwardMessageId;
    }

    public void setForwardMessageId(String forwardMessageId) {
        this.forwardMessageId = forwardMessageId;
    }

    public String getReplyMessageId() {
        return replyMessageId;
    }

    public void setReplyMessageId(String replyMessageId) {
        this.replyMessageId = replyMessageId;
    }

    public long getSendDate() {
        return sendDate;
    }

    public void setSendDate(long sendDate) {
        this.sendDate = sendDate;
    }

    public String getHtmlBodyFactory() {
        return htmlBodyFactory;
    }

    public void setHtmlBodyFactory(String htmlBodyFactory) {
        this.htmlBodyFactory = htmlBodyFactory;
    }

    public MailItemTransactionCategory getTransactionCategory() {
        return transactionCategory;
    }

    public void setTransactionCategory(MailItemTransactionCategory transactionCategory) {
        this.transactionCategory = transactionCategory;
    }

    /**
     * Keeps the editor's attachments, at most limit of them counting when the letter is sent.
     */
    public void saveAttachmentsEditorState(AttachmentsEditor.State state, int limit) {
        // State and limit are replaced as a pair. Passing a null state clears the stored
        // attachments but still sets the limit.
        this.attachmentsEditorState = state;
        this.attachmentsLimit = limit;
    }

    public AttachmentsEditor.State getAttachmentsEditorState() {
        return attachmentsEditorState;
    }

    public boolean isForced() {
        return forced;
    }

    /**
     * One-way: nothing in this class sets forced back to false, so the flag stays true for the
     * rest of this object's life.
     */
    public void setForced() {
        this.forced = true;
    }

    @Override
    public String toString() {
        // Prints only the id and login, so addresses and bodies stay out of logs.
        return "SendMessagePersistParamsImpl{id=" + id + ", login='" + login + "'}";
    }
}
