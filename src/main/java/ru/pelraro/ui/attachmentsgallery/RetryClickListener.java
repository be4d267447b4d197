package ru.pelraro.ui.attachmentsgallery;

import android.view.View;

/**
 * Forwards clicks on the retry button of an attachment page to AttachFragment.handleRetryClick.
 */
final public class RetryClickListener implements View.OnClickListener {
    public final AttachFragment fragment;

    public RetryClickListener(AttachFragment attachFragment) {
        this.fragment = attachFragment;
    }

    @Override
    public final void onClick(View view) {
        AttachFragment.handleRetryClick(this.fragment, view);
    }
}
