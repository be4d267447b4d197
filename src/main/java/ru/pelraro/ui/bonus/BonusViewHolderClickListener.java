/*
 * Routes clicks to the static BonusListAdapter.onBonusClick, passing the BonusViewHolder bound at
 * construction, the adapter and the clicked view.
 */
package ru.pelraro.ui.bonus;

import android.view.View;

final public class BonusViewHolderClickListener implements View.OnClickListener {
    /**
     * Fixed per instance, so each view holder needs its own listener.
     */
    public final BonusListAdapter.BonusViewHolder viewHolder;
    public final BonusListAdapter adapter;

    public BonusViewHolderClickListener(BonusListAdapter.BonusViewHolder bonusViewHolder, BonusListAdapter bonusListAdapter) {
        this.viewHolder = bonusViewHolder;
        this.adapter = bonusListAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BonusListAdapter.onBonusClick(this.viewHolder, this.adapter, view);
    }
}
