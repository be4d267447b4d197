/*
 * Click listener that sends every click to TaxiDelegate.onViewClick, with the delegate it was
 * built for and the clicked View.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi;

import android.view.View;

public final class TaxiDelegateClickListener implements View.OnClickListener {
    public final TaxiDelegate delegate;

    public TaxiDelegateClickListener(TaxiDelegate taxiDelegate) {
        this.delegate = taxiDelegate;
    }

    @Override
    public final void onClick(View it) {
        TaxiDelegate.onViewClick(this.delegate, it);
    }
}
