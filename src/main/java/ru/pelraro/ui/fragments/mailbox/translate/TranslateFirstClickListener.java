/*
 * Click listener that sends every click to TranslateSection.onFirstClick, with the section given
 * at construction and the clicked View.
 */
package ru.pelraro.ui.fragments.mailbox.translate;

import android.view.View;

public final class TranslateFirstClickListener implements View.OnClickListener {
    public final TranslateSection section;

    public TranslateFirstClickListener(TranslateSection translateSection) {
        this.section = translateSection;
    }

    @Override
    public final void onClick(View it) {
        TranslateSection.onFirstClick(this.section, it);
    }
}
