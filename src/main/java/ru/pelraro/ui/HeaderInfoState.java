/*
 * Parcelable holder of a mail id and a handled flag. writeToParcel and the Parcel constructor must
 * keep the same field order, string then byte, or the flag is read from the wrong place.
 */
package ru.pelraro.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whether the result of the opened mail (by its id) was already handled; travels in intents
 * under "current_header_state".
 */
public class HeaderInfoState implements Parcelable {

    private final String mailId;
    /**
     * False for a new state; only setHandled or a parcel sets it.
     */
    private boolean handled;

    public HeaderInfoState(String mailId) {
        this.mailId = mailId;
    }

    protected HeaderInfoState(Parcel in) {
        mailId = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false, matching how writeToParcel
        // stores it.
        handled = in.readByte() != 0;
    }

    public String getMailId() {
        return mailId;
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mailId);
        dest.writeByte((byte) (handled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds the object through this CREATOR when the intent extra is read back.
     */
    public static final Creator<HeaderInfoState> CREATOR = new Creator<HeaderInfoState>() {
        @Override
        public HeaderInfoState createFromParcel(Parcel in) {
            return new HeaderInfoState(in);
        }

        @Override
        public HeaderInfoState[] newArray(int size) {
            return new HeaderInfoState[size];
        }
    };
}
