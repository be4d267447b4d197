/*
 * Receives the loaded taxi addresses result from DataManager and hands it, with the interactor
 * given at construction, to TaxiInteractorImpl.onAddressesResult; no filtering or checks happen
 * here.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.plates.taxi.Result;

public final class TaxiAddressesInteractorListener implements DataManager.TaxiAddressesListener {
    public final TaxiInteractorImpl interactor;

    public TaxiAddressesInteractorListener(TaxiInteractorImpl taxiInteractorImpl) {
        this.interactor = taxiInteractorImpl;
    }

    @Override
    public final void onAddressesLoaded(Result result) {
        TaxiInteractorImpl.onAddressesResult(this.interactor, result);
    }
}
