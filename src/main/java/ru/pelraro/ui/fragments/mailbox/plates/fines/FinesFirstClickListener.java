/*
 * Click listener that sends every click to FinesView.onFirstClick, with the view it was built for
 * and the clicked View.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines;

import android.view.View;

public final class FinesFirstClickListener implements View.OnClickListener {
    public final FinesView view;

    public FinesFirstClickListener(FinesView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View it) {
        FinesView.onFirstClick(this.view, it);
    }
}
