/*
 * The Builder fills a private instance one field at a time, and build returns that same instance.
 * The Parcel constructor and writeToParcel must handle the fields in the same order: header, to,
 * cc, subject, body, attachments. CREATOR rebuilds an instance from a Parcel through that
 * constructor.
 */
package ru.pelraro.logic.share;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.header.HeaderInfo;

/**
 * What a new letter starts with: the letter it answers or continues (its header), the
 * recipients, subject, text and attachments. Callers put it into intents and arguments both as a
 * Parcelable and as a Serializable.
 */
public class NewMailParameters implements Parcelable, Serializable {

    /**
     * A fixed value keeps serialized instances readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private HeaderInfo headerInfo;
    private String to;
    private String cc;
    private String subject;
    private String body;
    /**
     * Starts empty, so a built instance whose builder never set attachments returns an empty list.
     */
    private ArrayList<MailAttacheEntry> attachments = new ArrayList<>();

    /**
     * Private, so instances come only from the Builder or from a Parcel.
     */
    private NewMailParameters() {
    }

    @SuppressWarnings("unchecked")
    protected NewMailParameters(Parcel in) {
        headerInfo = in.readParcelable(HeaderInfo.class.getClassLoader());
        to = in.readString();
        cc = in.readString();
        subject = in.readString();
        body = in.readString();
        // Reads back the list written by writeSerializable, which may be null if null was written.
        attachments = (ArrayList<MailAttacheEntry>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(headerInfo, flags);
        dest.writeString(to);
        dest.writeString(cc);
        dest.writeString(subject);
        dest.writeString(body);
        // Java serialization writes every element, so an attachment entry that is not Serializable
        // makes this call throw.
        dest.writeSerializable(attachments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewMailParameters> CREATOR = new Creator<NewMailParameters>() {
        @Override
        public NewMailParameters createFromParcel(Parcel in) {
            return new NewMailParameters(in);
        }

        @Override
        public NewMailParameters[] newArray(int size) {
            return new NewMailParameters[size];
        }
    };

    @Nullable
    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    @Nullable
    public String getTo() {
        return to;
    }

    @Nullable
    public String getCc() {
        return cc;
    }

    @Nullable
    public String getSubject() {
        return subject;
    }

    @Nullable
    public String getBody() {
        return body;
    }

    public List<MailAttacheEntry> getAttachments() {
        // Returns the held list itself, so a caller's changes to it show in these parameters.
        return attachments;
    }

    public static class Builder {

        /**
         * build hands out this same object, so setter calls made after build still change the
         * parameters already returned.
         */
        private final NewMailParameters params = new NewMailParameters();

        public Builder setHeaderInfo(@Nullable HeaderInfo headerInfo) {
            params.headerInfo = headerInfo;
            return this;
        }

        public Builder setTo(@Nullable String to) {
            params.to = to;
            return this;
        }

        public Builder setCc(@Nullable String cc) {
            params.cc = cc;
            return this;
        }

        public Builder setSubject(@Nullable String subject) {
            params.subject = subject;
            return this;
        }

        public Builder setBody(@Nullable String body) {
            params.body = body;
            return this;
        }

        public Builder setAttachments(List<? extends MailAttacheEntry> attachments) {
            // Copies the caller's list, so later changes to it do not reach the parameters.
            // Passing null throws NullPointerException.
            params.attachments = new ArrayList<>(attachments);
            return this;
        }

        public NewMailParameters build() {
            return params;
        }
    }
}
