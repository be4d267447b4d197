/*
 * Describes a search as a set of optional criteria that a Builder fills and then copies into a
 * fresh instance on build, so later builder calls leave built searches unchanged. Static factories
 * cover the common cases, including turning a virtual folder into the flag it stands for. The
 * flags are Boolean so that null can mean unset, and dates are wrapped in SearchDate, which copies
 * its Date in and out. Between screens the whole object travels as one Java-serialized value, both
 * as Serializable and inside a Parcel.
 */
package ru.pelraro.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Date;

import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.VirtualFoldersContainer;

/**
 * A search of the letters: text (anywhere, or in sender, recipients or subject), dates, folder,
 * category and the unread, flagged and with-attachments flags. A null flag means "any".
 * Built with Builder; passed between screens as Serializable or Parcelable.
 */
public class MailboxSearch implements Serializable, Parcelable {

    @Nullable
    private String searchText;
    @Nullable
    private String from;
    @Nullable
    private String to;
    @Nullable
    private String subject;
    @Nullable
    private SearchDate beginDate;
    @Nullable
    private SearchDate endDate;
    @Nullable
    private MailBoxFolder mailBoxFolder;
    @Nullable
    private MailItemTransactionCategory transactionCategory;
    @Nullable
    private Boolean unread;
    @Nullable
    private Boolean flagged;
    @Nullable
    private Boolean withAttachments;

    /**
     * Package-private: code outside the package gets instances from the factories or the Builder.
     */
    MailboxSearch() {
    }

    public static MailboxSearch createSearchForText(String text) {
        return new Builder().setSearchText(text).build();
    }

    public static MailboxSearch createSearchForFrom(String from) {
        return new Builder().setFrom(from).build();
    }

    public static MailboxSearch createSearchForFromWithAttachments(String from) {
        // Sets withAttachments to true, keeps the sender as given and leaves every other field
        // null.
        return new Builder().setFrom(from).setWithAttachments().build();
    }

    /**
     * The search that fills a virtual folder (unread, flagged, with attachments).
     */
    public static MailboxSearch createSearchForVirtualFolder(long folderId) {
        Builder builder = new Builder();
        MailBoxFolder folder = VirtualFoldersContainer.getVirtualFolder(folderId);
        // The checks run in order and at most one flag is set. A folder matching none of them only
        // becomes the search folder, and all flags stay null.
        if (ContextualMailBoxFolder.isVirtualUnread(folder)) {
            builder.setUnread(true);
        } else if (ContextualMailBoxFolder.isVirtualFlagged(folder)) {
            builder.setFlagged(true);
        } else if (ContextualMailBoxFolder.isVirtualWithAttachments(folder)) {
            builder.setWithAttachments();
        }
        return builder.setFolder(folder).build();
    }

    public static Date copyDate(@Nullable Date date) {
        // Null stays null. Otherwise it returns a new Date with the same milliseconds, so the
        // caller's Date and the result can change independently.
        return date != null ? new Date(date.getTime()) : null;
    }

    /**
     * The text searched anywhere; empty for a search by sender, recipients or subject only.
     */
    public String getSearchText() {
        // Null becomes an empty string here, while the other text getters return null unchanged.
        return searchText != null ? searchText : "";
    }

    @Nullable
    public String getFrom() {
        return from;
    }

    @Nullable
    public String getTo() {
        return to;
    }

    @Nullable
    public String getSubject() {
        return subject;
    }

    /**
     * Null when setBeginDate was never called or was given null.
     */
    public SearchDate getBeginDate() {
        return beginDate;
    }

    public SearchDate getEndDate() {
        return endDate;
    }

    @Nullable
    public MailBoxFolder getMailBoxFolder() {
        return mailBoxFolder;
    }

    @Nullable
    public MailItemTransactionCategory getTransactionCategory() {
        return transactionCategory;
    }

    @Nullable
    public Boolean getUnread() {
        return unread;
    }

    @Nullable
    public Boolean getFlagged() {
        return flagged;
    }

    @Nullable
    public Boolean getWithAttachments() {
        return withAttachments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object by Java serialization, so every field value must be Serializable
        // or writing fails.
        dest.writeSerializable(this);
    }

    public static final Creator<MailboxSearch> CREATOR = new Creator<MailboxSearch>() {
        @Override
        public MailboxSearch createFromParcel(Parcel in) {
            // Reads back what writeToParcel wrote and casts it. The cast assumes the Parcel holds
            // a MailboxSearch at this position.
            return (MailboxSearch) in.readSerializable();
        }

        @Override
        public MailboxSearch[] newArray(int size) {
            return new MailboxSearch[size];
        }
    };

    @Override
    public String toString() {
        // Dates, folder and category are left out.
        return "MailboxSearch{text='" + searchText + "', from='" + from + "', to='" + to + "', subject='" + subject
                + "', unread=" + unread + ", flagged=" + flagged + ", withAttachments=" + withAttachments + "}";
    }

    /**
     * A day of the search range.
     */
    public static class SearchDate implements Serializable {
        private final Date date;

        public SearchDate(Date date) {
            // Copies the given Date so that changing it later does not shift the search range. A
            // null date throws NullPointerException here.
            this.date = new Date(date.getTime());
        }

        public Date getDate() {
            // Returns a fresh copy each time, so callers cannot change the stored date.
            return new Date(date.getTime());
        }
    }

    public static class Builder {
        /**
         * A scratch instance the setters write into; build copies it rather than handing it out.
         */
        private final MailboxSearch search = new MailboxSearch();

        public Builder setSearchText(@Nullable String searchText) {
            search.searchText = searchText;
            return this;
        }

        public Builder setFrom(@Nullable String from) {
            search.from = from;
            return this;
        }

        public Builder setTo(@Nullable String to) {
            search.to = to;
            return this;
        }

        public Builder setSubject(@Nullable String subject) {
            search.subject = subject;
            return this;
        }

        public Builder setBeginDate(@Nullable Date beginDate) {
            // A null date clears the bound; any other date is wrapped, which copies it.
            search.beginDate = beginDate != null ? new SearchDate(beginDate) : null;
            return this;
        }

        public Builder setEndDate(@Nullable Date endDate) {
            search.endDate = endDate != null ? new SearchDate(endDate) : null;
            return this;
        }

        public Builder setFolder(@Nullable MailBoxFolder folder) {
            search.mailBoxFolder = folder;
            return this;
        }

        public Builder setTransactionCategory(@Nullable MailItemTransactionCategory category) {
            search.transactionCategory = category;
            return this;
        }

        public Builder setUnread(boolean unread) {
            // Autoboxed, so once this is called the flag is true or false and the builder cannot
            // reset it to null.
            search.unread = unread;
            return this;
        }

        public Builder setFlagged(boolean flagged) {
            search.flagged = flagged;
            return this;
        }

        public Builder setWithAttachments() {
            // Can only set true; there is no way to search for letters without attachments.
            search.withAttachments = true;
            return this;
        }

        public MailboxSearch build() {
            // A new instance on each call, so one builder can produce several searches. SearchDate
            // and folder objects are shared by reference between them.
            MailboxSearch result = new MailboxSearch();
            result.searchText = search.searchText;
            result.from = search.from;
            result.to = search.to;
            result.subject = search.subject;
            result.beginDate = search.beginDate;
            result.endDate = search.endDate;
            result.mailBoxFolder = search.mailBoxFolder;
            result.transactionCategory = search.transactionCategory;
            result.unread = search.unread;
            result.flagged = search.flagged;
            result.withAttachments = search.withAttachments;
            return result;
        }
    }
}
