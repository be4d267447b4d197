/*
 * Stores the reader's view of one letter as an ORMLite row with a generated key, looked up by the
 * letter id in the indexed id column. Five kinds of attachment rows point back to it and load
 * eagerly into its collections when it is read, and the getters hand out copies of them. Recipient
 * and attachment counts and the taxi meta are worked out from stored fields each time they are
 * asked for.
 */
package ru.pelraro.data.entities;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.logic.content.MetaTaxi;

/**
 * The full content of a letter, as the reader shows it: header, bodies and attachments.
 */
@DatabaseTable(tableName = MailMessageContent.TABLE_NAME)
public class MailMessageContent implements Serializable {

    public static final String TABLE_NAME = "mail_message_content";

    @DatabaseField(generatedId = true, columnName = "_id")
    private int generatedId;

    /**
     * Indexed for lookups by letter id; _id stays the row key.
     */
    @DatabaseField(columnName = "id", index = true)
    private String id;

    @DatabaseField(columnName = "account")
    private String account;

    @DatabaseField(columnName = "subject")
    private String subject;

    @DatabaseField(columnName = "from_short")
    private String from;

    @DatabaseField(columnName = "from_full")
    private String fromFull;

    @DatabaseField(columnName = "to_full")
    private String to;

    @DatabaseField(columnName = "cc")
    private String cc;

    @DatabaseField(columnName = "body_plain")
    private String bodyPlain;

    @DatabaseField(columnName = "body_html")
    private String formattedBodyHtml;

    @DatabaseField(columnName = "amp_body")
    private String ampBody;

    @DatabaseField(columnName = "contact_meta")
    private String contactMeta;

    @DatabaseField(columnName = "dkim")
    private String dkim;

    @DatabaseField(columnName = "attach_link_group_id")
    private String attachLinkGroupId;

    @DatabaseField(columnName = "has_images")
    private boolean hasImages;

    @DatabaseField(columnName = "maybe_phishing")
    private boolean maybePhishing;

    @DatabaseField(columnName = "newsletter")
    private boolean newsletter;

    @DatabaseField(columnName = "smart_reply")
    private boolean smartReply;

    @DatabaseField(columnName = "smart_reply_stage")
    private boolean smartReplyStage;

    @DatabaseField(columnName = "taxi_address")
    private String taxiAddress;

    @DatabaseField(columnName = "taxi_locale")
    private String taxiLocale;

    /**
     * Eager collections load with the row, so reading one content row also reads every attachment
     * table for it.
     */
    @ForeignCollectionField(eager = true, columnName = "attachments")
    private Collection<Attach> attachList = new ArrayList<>();

    @ForeignCollectionField(eager = true, columnName = "attach_links")
    private Collection<AttachLink> attachLinksList = new ArrayList<>();

    @ForeignCollectionField(eager = true, columnName = "attach_cloud")
    private Collection<AttachCloud> attachmentsCloud = new ArrayList<>();

    @ForeignCollectionField(eager = true, columnName = "attach_cloud_stock")
    private Collection<AttachCloudStock> attachmentsCloudStock = new ArrayList<>();

    @ForeignCollectionField(eager = true, columnName = "attach_money")
    private Collection<AttachMoney> attachMoney = new ArrayList<>();

    public MailMessageContent() {
    }

    public int getGeneratedId() {
        return generatedId;
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getFrom() {
        return from;
    }

    public String getFromFull() {
        return fromFull;
    }

    public String getTo() {
        return to;
    }

    public String getCC() {
        return cc;
    }

    /**
     * The number of addresses in To and Cc.
     */
    public int getRecipientsCount() {
        // For example, to "a, b" and cc "c" give 2 + 1 = 3.
        return countAddresses(to) + countAddresses(cc);
    }

    private static int countAddresses(String addresses) {
        // TextUtils.isEmpty covers both null and empty. String.split drops trailing empty pieces,
        // so "a," counts as 1.
        return TextUtils.isEmpty(addresses) ? 0 : addresses.split(",").length;
    }

    public String getBodyPlain() {
        return bodyPlain;
    }

    public String getFormattedBodyHtml() {
        return formattedBodyHtml;
    }

    public String getAmpBody() {
        return ampBody;
    }

    public String getContactMeta() {
        return contactMeta;
    }

    public String getDkim() {
        return dkim;
    }

    public String getAttachLinkGroupId() {
        return attachLinkGroupId;
    }

    public boolean hasImages() {
        return hasImages;
    }

    public boolean hasInlineAttaches() {
        // Builds the filtered list only to test it; the result is true once any attachment has the
        // INLINE disposition.
        return !getAttachList(Attach.Disposition.INLINE).isEmpty();
    }

    public boolean isMaybePhishing() {
        return maybePhishing;
    }

    public boolean isNewsletter() {
        return newsletter;
    }

    public boolean isSmartReply() {
        return smartReply;
    }

    public boolean isSmartReplyStage() {
        return smartReplyStage;
    }

    /**
     * The taxi trip the letter is about (its address as written and its locale), or null when it names none.
     */
    public MetaTaxi getMetaTaxi() {
        // Only the address decides the result; the locale may still be null inside the returned
        // value.
        return TextUtils.isEmpty(taxiAddress) ? null : new MetaTaxi(taxiAddress, taxiLocale);
    }

    public List<Attach> getAttachList() {
        // A copy, so callers can change the list without touching the loaded collection.
        return new ArrayList<>(attachList);
    }

    public List<Attach> getAttachList(Attach.Disposition disposition) {
        List<Attach> result = new ArrayList<>();
        for (Attach attach : attachList) {
            // Keeps the file attachments whose disposition matches, in their loaded order.
            if (attach.getDisposition() == disposition) {
                result.add(attach);
            }
        }
        return result;
    }

    /**
     * The attachments of all kinds the reader lists: files, cloud links and money transfers.
     */
    public int getAttachCount() {
        // Only ATTACHMENT files are counted and inline ones are left out. For example, 2 attached
        // files, 1 inline file, 1 link and 1 transfer give 2 + 1 + 0 + 0 + 1 = 4.
        return getAttachList(Attach.Disposition.ATTACHMENT).size() + attachLinksList.size()
                + attachmentsCloud.size() + attachmentsCloudStock.size() + attachMoney.size();
    }

    public List<AttachLink> getAttachLinksList() {
        return new ArrayList<>(attachLinksList);
    }

    public List<AttachCloud> getAttachmentsCloud() {
        return new ArrayList<>(attachmentsCloud);
    }

    public List<AttachCloudStock> getAttachmentsCloudStock() {
        return new ArrayList<>(attachmentsCloudStock);
    }

    public List<AttachMoney> getAttachMoney() {
        return new ArrayList<>(attachMoney);
    }

    @Override
    public String toString() {
        return "MailMessageContent{id='" + id + "'}";
    }
}
