package ru.pelraro.ui.fragments.adapter.mailholders.viewholders;

import android.view.ViewGroup;

/**
 * The views of a letter row inside a thread.
 */
public class ThreadMailItemViewHolderViews extends MailItemViewHolderViews {

    public ThreadMailItemViewHolderViews(ViewGroup parent) {
        super(parent);
    }
}
