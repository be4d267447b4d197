package ru.pelraro.ui.fragments.mailbox;

/**
 * Holds the owner (a fragment or activity) that access events are delivered to.
 *
 * @param <T> what the owner is seen as
 */
public interface AccessEventOwnerHolder<T> {
}
