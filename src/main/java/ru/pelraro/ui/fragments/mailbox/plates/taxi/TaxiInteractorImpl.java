package ru.pelraro.ui.fragments.mailbox.plates.taxi;

import androidx.annotation.Nullable;

import ru.pelraro.logic.plates.taxi.Result;

/**
 * Keeps the taxi addresses found for the letter and tells its listener of them.
 */
public class TaxiInteractorImpl {

    /**
     * Told of the addresses found for the letter.
     */
    public interface Listener {
        void onAddressesLoaded(Result result);
    }

    private final Listener listener;

    @Nullable
    private Result addresses;

    public TaxiInteractorImpl(Listener listener) {
        this.listener = listener;
    }

    static void onAddressesResult(TaxiInteractorImpl interactor, Result result) {
        interactor.addresses = result;
        interactor.listener.onAddressesLoaded(result);
    }

    @Nullable
    public Result getAddresses() {
        return addresses;
    }
}
