package ru.pelraro.logic.header;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.ui.CommonReadActivity;
import ru.pelraro.ui.ReadThreadMailsActivity;
import ru.pelraro.ui.ThreadMessagesActivity;
import ru.pelraro.ui.readmail.ReadSearchActivity;

/**
 * What the list knows of a letter before it is opened: its ids, folder, account, addresses,
 * subject, time and flags; a found letter's, the search that found it. Read screens get it in the
 * extra "extra_mail_header_info". Headers are ordered by time, newest first.
 */
public class HeaderInfo implements Parcelable, Serializable, Comparable<HeaderInfo> {

    public static final String EXTRA_MAIL_HEADER_INFO = "extra_mail_header_info";

    String mailMessageId;
    String threadId;
    String accountName;
    long folderId;
    String from;
    String to;
    String cc;
    String subject;
    long time;
    boolean isNew;
    boolean isFlagged;
    boolean isNewsletter;
    long reminderTime = -1L;
    boolean comparableWithMailMessage = true;
    boolean multipleMessages;
    MailItemTransactionCategory mailCategory;
    String mailPaymentsMeta;
    MailboxSearch search;

    HeaderInfo() {
    }

    protected HeaderInfo(Parcel in) {
        mailMessageId = in.readString();
        threadId = in.readString();
        accountName = in.readString();
        folderId = in.readLong();
        from = in.readString();
        to = in.readString();
        cc = in.readString();
        subject = in.readString();
        time = in.readLong();
        isNew = in.readInt() == 1;
        isFlagged = in.readInt() == 1;
        isNewsletter = in.readInt() == 1;
        reminderTime = in.readLong();
        comparableWithMailMessage = in.readInt() == 1;
        multipleMessages = in.readInt() == 1;
        int category = in.readInt();
        mailCategory = category < 0 ? null : MailItemTransactionCategory.values()[category];
        mailPaymentsMeta = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mailMessageId);
        dest.writeString(threadId);
        dest.writeString(accountName);
        dest.writeLong(folderId);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(cc);
        dest.writeString(subject);
        dest.writeLong(time);
        dest.writeInt(isNew ? 1 : 0);
        dest.writeInt(isFlagged ? 1 : 0);
        dest.writeInt(isNewsletter ? 1 : 0);
        dest.writeLong(reminderTime);
        dest.writeInt(comparableWithMailMessage ? 1 : 0);
        dest.writeInt(multipleMessages ? 1 : 0);
        dest.writeInt(mailCategory == null ? -1 : mailCategory.ordinal());
        dest.writeString(mailPaymentsMeta);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HeaderInfo> CREATOR = new Creator<HeaderInfo>() {
        @Override
        public HeaderInfo createFromParcel(Parcel in) {
            return new HeaderInfo(in);
        }

        @Override
        public HeaderInfo[] newArray(int size) {
            return new HeaderInfo[size];
        }
    };

    public String getMailMessageId() {
        return mailMessageId;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getAccountName() {
        return accountName;
    }

    public long getFolderId() {
        return folderId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getCc() {
        return cc;
    }

    public String getSubject() {
        return subject;
    }

    public long getTime() {
        return time;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isFlagged() {
        return isFlagged;
    }

    public boolean isNewsletter() {
        return isNewsletter;
    }

    /**
     * -1 when no reminder is set.
     */
    public long getReminderTime() {
        return reminderTime;
    }

    /**
     * False for a header that stands for something other than one stored letter (a thread).
     */
    public boolean isComparableWithMailMessage() {
        return comparableWithMailMessage;
    }

    /**
     * Whether a landscape tablet may show the letter in its side panel: only a header that stands
     * for one stored letter; a thread opens the read screen.
     */
    public boolean supportMailViewTabletLandscape() {
        return comparableWithMailMessage;
    }

    public boolean hasMultipleMessages() {
        return multipleMessages;
    }

    @Nullable
    public MailItemTransactionCategory getMailCategory() {
        return mailCategory;
    }

    /**
     * The payments meta of the letter as the server's JSON; null for a letter without one.
     */
    @Nullable
    public String getMailPaymentsMeta() {
        return mailPaymentsMeta;
    }

    /**
     * The screen that opens the header: a thread's header opens the thread's list; a letter opened
     * from that list pages through its thread in the read screen, a found letter through the
     * search's found letters, any other letter through its folder.
     */
    public Intent getViewActivityIntent(Context context) {
        Class<?> screen = multipleMessages ? ThreadMessagesActivity.class : search != null ? ReadSearchActivity.class
                : context instanceof ThreadMessagesActivity ? ReadThreadMailsActivity.class : CommonReadActivity.class;
        Intent intent = new Intent(context, screen).putExtra(EXTRA_MAIL_HEADER_INFO, (Parcelable) this);
        return search != null ? intent.putExtra(ReadSearchActivity.EXTRA_SEARCH_QUERY, (Serializable) search) : intent;
    }

    @Override
    public int compareTo(@NonNull HeaderInfo other) {
        if (mailMessageId != null && mailMessageId.equals(other.mailMessageId)) {
            return 0;
        }
        int byTime = Long.compare(other.time, time);
        return byTime != 0 ? byTime : String.valueOf(mailMessageId).compareTo(String.valueOf(other.mailMessageId));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HeaderInfo)) return false;
        HeaderInfo that = (HeaderInfo) o;
        return folderId == that.folderId
                && (mailMessageId != null ? mailMessageId.equals(that.mailMessageId) : that.mailMessageId == null)
                && (accountName != null ? accountName.equals(that.accountName) : that.accountName == null);
    }

    @Override
    public int hashCode() {
        int result = mailMessageId != null ? mailMessageId.hashCode() : 0;
        result = 31 * result + (accountName != null ? accountName.hashCode() : 0);
        return 31 * result + Long.hashCode(folderId);
    }

    @Override
    public String toString() {
        return "HeaderInfo{id='" + mailMessageId + "', folder=" + folderId + ", account='" + accountName + "'}";
    }
}
