package ru.pelraro.ui.fragments;

import ru.pelraro.ui.fragments.adapter.AttachableEntity;

/**
 * A money transfer as an attachments list shows it.
 */
public interface AttachMoneyViewModel extends AttachableEntity {

    /**
     * The transaction id.
     */
    String getId();

    String getAmount();

    /**
     * The transfer is still active, so it can be cancelled.
     */
    boolean isPending();

    /**
     * The transfer can no longer go with the letter (it is cancelled or being cancelled).
     */
    boolean isInvalid();
}
