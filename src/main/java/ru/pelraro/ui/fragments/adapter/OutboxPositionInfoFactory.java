package ru.pelraro.ui.fragments.adapter;

import androidx.annotation.Nullable;

/**
 * Position entries of the outbox list: letters waiting to be sent are shown without banners.
 */
public class OutboxPositionInfoFactory extends PositionInfoFactory {

    @Nullable
    @Override
    public PositionInfo create(int adapterIndex, int relativePosition) {
        if (adapterIndex == BANNERS_ADAPTER_INDEX) {
            return null;
        }
        return super.create(adapterIndex, relativePosition);
    }
}
