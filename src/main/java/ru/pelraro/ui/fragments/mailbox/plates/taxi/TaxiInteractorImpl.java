package ru.pelraro.ui.fragments.mailbox.plates.taxi;

import androidx.annotation.Nullable;

import ru.pelraro.logic.plates.taxi.Result;

/**
 * Keeps the taxi addresses found for the letter.
 */
public class TaxiInteractorImpl {

    @Nullable
    private Result addresses;

    static void onAddressesResult(TaxiInteractorImpl interactor, Result result) {
        interactor.addresses = result;
    }

    @Nullable
    public Result getAddresses() {
        return addresses;
    }
}
