/*
 * An immutable snapshot of a thread's list state that can pass between Android components as a
 * Parcelable. It is built either from raw values or from a stored MailThreadRepresentation.
 * writeToParcel flattens it, and CREATOR rebuilds it through the Parcel constructor.
 */
package ru.pelraro.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * What the thread screen needs of a thread in a folder: its id, the folder, its last letter and
 * whether it has unread and flagged letters.
 */
public class ThreadModel implements Parcelable {

    private final String mailThreadId;
    private final long folderId;
    @Nullable
    private final String lastMessageId;
    private final boolean unread;
    private final boolean flagged;

    public ThreadModel(String mailThreadId, long folderId, @Nullable String lastMessageId, boolean unread, boolean flagged) {
        this.mailThreadId = mailThreadId;
        this.folderId = folderId;
        this.lastMessageId = lastMessageId;
        this.unread = unread;
        this.flagged = flagged;
    }

    public ThreadModel(MailThreadRepresentation representation) {
        this(representation.getMailThreadId(), representation.getFolderId(), representation.getLastMessageId(),
                representation.isUnread(), representation.isFlagged());
    }

    /**
     * Must read in exactly the order writeToParcel writes: string, long, string, byte, byte.
     * Swapping two reads would mix up values or misread the stream. Any byte other than 0 reads as
     * true.
     */
    protected ThreadModel(Parcel in) {
        mailThreadId = in.readString();
        folderId = in.readLong();
        lastMessageId = in.readString();
        unread = in.readByte() != 0;
        flagged = in.readByte() != 0;
    }

    public String getMailThreadId() {
        return mailThreadId;
    }

    public long getFolderId() {
        return folderId;
    }

    @Nullable
    public String getLastMessageId() {
        return lastMessageId;
    }

    public boolean isUnread() {
        return unread;
    }

    public boolean isFlagged() {
        return flagged;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mailThreadId);
        dest.writeLong(folderId);
        // writeString accepts null and readString returns it as null, so a thread without a last
        // letter comes back intact.
        dest.writeString(lastMessageId);
        // Each boolean goes as one byte, 1 for true and 0 for false. For example, unread true
        // writes 1, which the reading constructor turns back into true.
        dest.writeByte((byte) (unread ? 1 : 0));
        dest.writeByte((byte) (flagged ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<ThreadModel> CREATOR = new Creator<ThreadModel>() {
        @Override
        public ThreadModel createFromParcel(Parcel in) {
            return new ThreadModel(in);
        }

        @Override
        public ThreadModel[] newArray(int size) {
            return new ThreadModel[size];
        }
    };

    @Override
    public String toString() {
        return "ThreadModel{thread='" + mailThreadId + "', folder=" + folderId + "}";
    }
}
