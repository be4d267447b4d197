/*
 * Click listener that sends every click to TranslateSection.onSecondClick, with the section given
 * at construction and the clicked View.
 */
package ru.pelraro.ui.fragments.mailbox.translate;

import android.view.View;

public final class TranslateSecondClickListener implements View.OnClickListener {
    public final TranslateSection section;

    public TranslateSecondClickListener(TranslateSection translateSection) {
        this.section = translateSection;
    }

    @Override
    public final void onClick(View it) {
        TranslateSection.onSecondClick(this.section, it);
    }
}
