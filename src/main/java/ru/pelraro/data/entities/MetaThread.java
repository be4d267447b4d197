/*
 * Stores one inbox row per account and folder, keeping the recent domains and senders as JSON text
 * in two string columns. serializeLastSenders turns a list of LastSender into that text.
 * getLastDomains and getLastSenders parse it back on every call through parse, which falls back to
 * an empty list when the text is missing or unreadable. acceptVisitor lets list code handle this
 * row next to other MailListItem kinds.
 */
package ru.pelraro.data.entities;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemVisitor;

/**
 * A category folder of an account (socials, mailings, ...) shown as one row of the inbox: the
 * last domains and senders of its letters, and its last letter ids here and on the server.
 */
@DatabaseTable(tableName = MetaThread.TABLE_NAME)
public class MetaThread implements Identifier<Integer>, MailListItem<Integer>, Serializable {

    public static final String TABLE_NAME = "meta_threads";

    /**
     * One Gson instance is shared by every row; Gson keeps no per-call state, so parses running at
     * the same time may use it.
     */
    private static final Gson GSON = new Gson();

    @DatabaseField(generatedId = true, columnName = "_id")
    private int generatedId;

    /**
     * Together with folder_id below, this forms a uniqueCombo constraint: a pair (account,
     * folder_id) may appear in one row only, though either column alone may repeat.
     */
    @DatabaseField(columnName = "account", uniqueCombo = true)
    private String account;

    @DatabaseField(columnName = "folder_id", uniqueCombo = true)
    private long folderId;

    @DatabaseField(columnName = "local_last_message_id")
    private String lastMessageId;

    @DatabaseField(columnName = "server_last_message_id")
    private String serverLastMessageId;

    @DatabaseField(columnName = "unread")
    private boolean unread;

    /**
     * JSON list of domain names.
     */
    @DatabaseField(columnName = "last_domains")
    private String lastDomains;

    /**
     * JSON list of LastSender, written by serializeLastSenders.
     */
    @DatabaseField(columnName = "last_senders")
    private String lastSenders;

    public MetaThread() {
    }

    /**
     * Leaves the local last letter id and both JSON columns null, so the two list getters return
     * empty lists until those columns are stored.
     */
    public MetaThread(String account, long folderId, String serverLastMessageId, boolean unread) {
        this.account = account;
        this.folderId = folderId;
        this.serverLastMessageId = serverLastMessageId;
        this.unread = unread;
    }

    /**
     * Gson writes each LastSender as an object keyed by its field names. For example, one sender
     * with name "x", subject "y" and unread true becomes
     * [{"name":"x","subject":"y","unread":true}], which is the shape getLastSenders reads back.
     */
    public static String serializeLastSenders(List<LastSender> senders) {
        return GSON.toJson(senders);
    }

    /**
     * Returns an empty list instead of failing in three cases: null or empty text, text Gson turns
     * into null (the literal null), and malformed JSON that raises JsonParseException. The result
     * is never null.
     */
    private static <T> List<T> parse(String json, TypeToken<List<T>> type) {
        if (json == null || json.isEmpty()) {
            return Collections.emptyList();
        }
        try {
            List<T> list = GSON.fromJson(json, type.getType());
            return list != null ? list : Collections.<T>emptyList();
        } catch (JsonParseException e) {
            return Collections.emptyList();
        }
    }

    @Override
    public Integer getId() {
        return generatedId;
    }

    @Override
    public void setId(Integer id) {
        this.generatedId = id;
    }

    @Override
    public <R> R acceptVisitor(MailListItemVisitor<R> visitor) {
        return visitor.visitMetaThread(this);
    }

    public String getAccount() {
        return account;
    }

    public long getFolderId() {
        return folderId;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public String getServerLastMessageId() {
        return serverLastMessageId;
    }

    public boolean isUnread() {
        return unread;
    }

    public List<String> getLastDomains() {
        // The anonymous TypeToken subclass keeps the List<String> element type at runtime, so Gson
        // builds strings and not maps. Changing the returned list does not change the stored
        // column.
        return parse(lastDomains, new TypeToken<List<String>>() { });
    }

    public List<LastSender> getLastSenders() {
        return parse(lastSenders, new TypeToken<List<LastSender>>() { });
    }

    @Override
    public String toString() {
        return "MetaThread{account='" + account + "', folder=" + folderId + "}";
    }

    /**
     * The sender of one of the last letters: its name, the letter's subject and whether it is
     * unread.
     */
    public static class LastSender implements Serializable {
        /**
         * Gson uses these field names as JSON keys, so renaming one makes rows stored earlier come
         * back with that field null or false.
         */
        private final String name;
        private final String subject;
        private final boolean unread;

        public LastSender(String name, String subject, boolean unread) {
            this.name = name;
            this.subject = subject;
            this.unread = unread;
        }

        public String getName() {
            return name;
        }

        public String getSubject() {
            return subject;
        }

        public boolean isUnread() {
            return unread;
        }
    }
}
