package ru.pelraro.ui.fragments.adapter.mailholders;

import android.view.View;

import ru.pelraro.ui.fragments.adapter.RelativePositionViewHolder;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;

/**
 * Holder of a row of the mail list; it remembers the position it was last shown at.
 */
public class ItemViewHolder extends QuickActionsAdapter.QaHolder implements RelativePositionViewHolder {

    private int itemPosition = -1;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public int listPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    @Override
    public void onItemShown(int position) {
        itemPosition = position;
    }

    @Override
    public void onItemHidden(int position) {
    }
}
