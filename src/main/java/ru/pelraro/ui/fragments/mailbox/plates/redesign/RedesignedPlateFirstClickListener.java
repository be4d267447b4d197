package ru.pelraro.ui.fragments.mailbox.plates.redesign;

import android.view.View;

/**
 * Click listener that sends every click to RedesignedPlate.onFirstClick, passing the plate given
 * at construction and the clicked View.
 */
public final class RedesignedPlateFirstClickListener implements View.OnClickListener {
    public final RedesignedPlate plate;

    public RedesignedPlateFirstClickListener(RedesignedPlate redesignedPlate) {
        this.plate = redesignedPlate;
    }

    @Override
    public final void onClick(View it) {
        RedesignedPlate.onFirstClick(this.plate, it);
    }
}
