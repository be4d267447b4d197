package ru.pelraro.ui.fragments.adapter;

import androidx.annotation.Nullable;

/**
 * Creates the entry of one row of a composite list. Every row of every adapter gets one.
 */
public class PositionInfoFactory {

    /**
     * Index of the banners adapter in a mails list.
     */
    public static final int BANNERS_ADAPTER_INDEX = 1;

    /**
     * The entry of the row at relativePosition of the adapter at adapterIndex, or null when that
     * row is left out of the list.
     */
    @Nullable
    public PositionInfo create(int adapterIndex, int relativePosition) {
        return new PositionInfo(adapterIndex, relativePosition);
    }

    /**
     * Which adapter shows a row of the composite list and at which of its own positions.
     */
    public static class PositionInfo {
        private final int adapterIndex;
        private final int relativePosition;

        public PositionInfo(int adapterIndex, int relativePosition) {
            this.adapterIndex = adapterIndex;
            this.relativePosition = relativePosition;
        }

        public int getAdapterIndex() {
            return adapterIndex;
        }

        public int getRelativePosition() {
            return relativePosition;
        }
    }
}
