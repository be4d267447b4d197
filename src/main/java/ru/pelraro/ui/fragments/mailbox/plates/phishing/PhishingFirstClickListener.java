/*
 * Click listener that sends every click to PhishingView.onFirstClick, with the view it was built
 * for and the clicked View.
 */
package ru.pelraro.ui.fragments.mailbox.plates.phishing;

import android.view.View;

public final class PhishingFirstClickListener implements View.OnClickListener {
    public final PhishingView view;

    public PhishingFirstClickListener(PhishingView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View it) {
        PhishingView.onFirstClick(this.view, it);
    }
}
