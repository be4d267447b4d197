/*
 * Click listener that sends every click to FinesView.onSecondClick, with the view it was built for
 * and the clicked View.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines;

import android.view.View;

public final class FinesSecondClickListener implements View.OnClickListener {
    public final FinesView view;

    public FinesSecondClickListener(FinesView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View it) {
        FinesView.onSecondClick(this.view, it);
    }
}
