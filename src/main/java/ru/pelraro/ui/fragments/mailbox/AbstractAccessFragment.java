/*
 * Extends the access fragment core by telling the access event owner holder that the fragment was
 * created, after the core's own onCreate has run.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

public abstract class AbstractAccessFragment extends AbstractAccessFragmentCore {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAccessEventOwnerHolder().onOwnerCreate(this, savedInstanceState);
    }
}
