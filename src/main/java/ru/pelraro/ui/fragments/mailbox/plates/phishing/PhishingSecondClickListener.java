/*
 * Click listener that sends every click to PhishingView.onSecondClick, with the view it was built
 * for and the clicked View.
 */
package ru.pelraro.ui.fragments.mailbox.plates.phishing;

import android.view.View;

public final class PhishingSecondClickListener implements View.OnClickListener {
    public final PhishingView view;

    public PhishingSecondClickListener(PhishingView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View it) {
        PhishingView.onSecondClick(this.view, it);
    }
}
