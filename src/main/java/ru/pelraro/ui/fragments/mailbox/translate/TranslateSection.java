/*
 * A translate section forwards button clicks to a lazily obtained view model, and passes the
 * model's answers to OnTranslateListener. The translate call saves the html it was given. Both
 * buttons work from that saved html: the first translates it again and the second hands it back
 * unchanged. Until translate is called, both buttons do nothing.
 */
package ru.pelraro.ui.fragments.mailbox.translate;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel;

/**
 * The translate section of a letter: its first button translates the body, its second one shows
 * the original again. The result goes to the letter screen through OnTranslateListener.
 */
public class TranslateSection implements TranslateSectionViewModel.View {

    private final OnTranslateListener listener;
    private final ViewModelObtainer viewModelObtainer;
    private final String mailId;
    /**
     * Obtained on first use by getViewModel, with this section as its view.
     */
    @Nullable
    private TranslateSectionViewModel viewModel;
    /**
     * The html last passed to translate, kept so that show-original can restore it.
     */
    @Nullable
    private String originalHtml;

    public TranslateSection(OnTranslateListener listener, ViewModelObtainer viewModelObtainer, String mailId,
                            @Nullable Object dependencies) {
        this.listener = listener;
        this.viewModelObtainer = viewModelObtainer;
        this.mailId = mailId;
    }

    /**
     * The section's view holds the translate button first and the show-original button second.
     */
    public void bindView(View view) {
        // A view that is not a ViewGroup, or has fewer than two children, gets no click handlers.
        if (view instanceof android.view.ViewGroup && ((android.view.ViewGroup) view).getChildCount() >= 2) {
            ((android.view.ViewGroup) view).getChildAt(0).setOnClickListener(new TranslateFirstClickListener(this));
            ((android.view.ViewGroup) view).getChildAt(1).setOnClickListener(new TranslateSecondClickListener(this));
        }
    }

    public void translate(String html) {
        // Saved before the request, so show-original works even while a translation is pending.
        originalHtml = html;
        getViewModel().translate(mailId, html);
    }

    public static void onFirstClick(TranslateSection section, View view) {
        if (section.originalHtml != null) {
            // A repeated tap sends the saved original again, not the current translation.
            section.translate(section.originalHtml);
        }
    }

    public static void onSecondClick(TranslateSection section, View view) {
        if (section.originalHtml != null) {
            // The original goes back through onTranslated, the same path as a translation.
            section.listener.onTranslated(section.originalHtml);
        }
    }

    @Override
    public void showTranslation(@NonNull String translatedHtml) {
        listener.onTranslated(translatedHtml);
    }

    @Override
    public void showTranslationError() {
        // The string passed as the error is the letter id.
        listener.onTranslateError(mailId);
    }

    private TranslateSectionViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = viewModelObtainer.obtain(TranslateSectionViewModel.class, this);
        }
        return viewModel;
    }
}
