package ru.pelraro.ui.fragments.adapter;

/**
 * Decides where the rows of an added adapter go among the rows of the main (mails) adapter.
 */
public interface AdmixtureStrategy {

    /**
     * The number of main rows that come before the index-th row of the added adapter, or -1 when
     * that row has no place in a list of mainCount main rows.
     */
    int getMainRowsBefore(int index, int mainCount);
}
