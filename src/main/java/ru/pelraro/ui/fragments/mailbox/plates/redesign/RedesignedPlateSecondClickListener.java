package ru.pelraro.ui.fragments.mailbox.plates.redesign;

import android.view.View;

/**
 * Click listener that sends every click to RedesignedPlate.onSecondClick, passing the plate given
 * at construction and the clicked View.
 */
public final class RedesignedPlateSecondClickListener implements View.OnClickListener {
    public final RedesignedPlate plate;

    public RedesignedPlateSecondClickListener(RedesignedPlate redesignedPlate) {
        this.plate = redesignedPlate;
    }

    @Override
    public final void onClick(View it) {
        RedesignedPlate.onSecondClick(this.plate, it);
    }
}
