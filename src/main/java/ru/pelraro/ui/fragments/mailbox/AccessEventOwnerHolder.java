package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Holds the owner (a fragment or activity) that access events are delivered to.
 *
 * @param <T> what the owner is seen as
 */
public interface AccessEventOwnerHolder<T> {

    /**
     * The owner was created (or re-created from the saved state): waiting events are given to it.
     */
    void onOwnerCreate(T owner, @Nullable Bundle savedInstanceState);
}
