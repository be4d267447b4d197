/*
 * Carries five independent smart reply flags as an immutable value made through Builder. Every
 * Builder flag starts as false. writeToParcel packs the flags into one boolean array in a fixed
 * order. CREATOR reads them back by index in that same order and passes them to the private
 * constructor. The array order in writeToParcel and the indexes in createFromParcel must therefore
 * change together.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The smart reply state of a letter screen, passed on in the intent of the next screen: whether
 * smart replies were shown and seen, whether the screen was opened from one, whether they are
 * ready, and whether the default one is used.
 */
public class SmartReplyFragmentParams implements Parcelable {

    private final boolean hasSmartReply;
    private final boolean beenViewedSmartReply;
    private final boolean launchFromSmartReply;
    private final boolean hasStageSmartReply;
    private final boolean defaultSmartReply;

    /**
     * Private, so new instances come only from Builder or from a parcel.
     */
    private SmartReplyFragmentParams(boolean hasSmartReply, boolean beenViewedSmartReply, boolean launchFromSmartReply,
                                     boolean hasStageSmartReply, boolean defaultSmartReply) {
        this.hasSmartReply = hasSmartReply;
        this.beenViewedSmartReply = beenViewedSmartReply;
        this.launchFromSmartReply = launchFromSmartReply;
        this.hasStageSmartReply = hasStageSmartReply;
        this.defaultSmartReply = defaultSmartReply;
    }

    public boolean hasSmartReply() {
        return hasSmartReply;
    }

    public boolean isBeenViewedSmartReply() {
        return beenViewedSmartReply;
    }

    public boolean isLaunchFromSmartReply() {
        return launchFromSmartReply;
    }

    public boolean hasStageSmartReply() {
        return hasStageSmartReply;
    }

    public boolean isDefaultSmartReply() {
        return defaultSmartReply;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is hasSmartReply, beenViewedSmartReply, launchFromSmartReply,
        // hasStageSmartReply, defaultSmartReply, and createFromParcel reads these as indexes 0 to
        // 4. Adding a flag means growing this array and the size 5 read below.
        dest.writeBooleanArray(new boolean[]{hasSmartReply, beenViewedSmartReply, launchFromSmartReply, hasStageSmartReply, defaultSmartReply});
    }

    public static final Creator<SmartReplyFragmentParams> CREATOR = new Creator<SmartReplyFragmentParams>() {
        @Override
        public SmartReplyFragmentParams createFromParcel(Parcel source) {
            // readBooleanArray needs an array of exactly the written length. With any length other
            // than 5, Parcel throws instead of filling the array in part.
            boolean[] values = new boolean[5];
            source.readBooleanArray(values);
            return new SmartReplyFragmentParams(values[0], values[1], values[2], values[3], values[4]);
        }

        @Override
        public SmartReplyFragmentParams[] newArray(int size) {
            return new SmartReplyFragmentParams[size];
        }
    };

    /**
     * Flags that are never set stay false. Each setter returns the builder so calls can be
     * chained. build can be called more than once, and each call takes the values current at that
     * moment.
     */
    public static class Builder {
        private boolean hasSmartReply;
        private boolean beenViewedSmartReply;
        private boolean launchFromSmartReply;
        private boolean hasStageSmartReply;
        private boolean defaultSmartReply;

        public Builder setHasSmartReply(boolean value) {
            hasSmartReply = value;
            return this;
        }

        public Builder setBeenViewedSmartReply(boolean value) {
            beenViewedSmartReply = value;
            return this;
        }

        public Builder setIsLaunchFromSmartReply(boolean value) {
            launchFromSmartReply = value;
            return this;
        }

        public Builder setHasStageSmartReply(boolean value) {
            hasStageSmartReply = value;
            return this;
        }

        public Builder setIsDefault(boolean value) {
            defaultSmartReply = value;
            return this;
        }

        public SmartReplyFragmentParams build() {
            return new SmartReplyFragmentParams(hasSmartReply, beenViewedSmartReply, launchFromSmartReply, hasStageSmartReply, defaultSmartReply);
        }
    }
}
