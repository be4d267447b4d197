package ru.pelraro.ui.attachmentsgallery;

import android.view.View;

/**
 * Forwards clicks on the open button of an attachment page to AttachFragment.handleOpenClick.
 */
final public class MutedAddressesResult implements View.OnClickListener {
    public final AttachFragment fragment;

    public MutedAddressesResult(AttachFragment attachFragment) {
        this.fragment = attachFragment;
    }

    @Override
    public final void onClick(View view) {
        AttachFragment.handleOpenClick(this.fragment, view);
    }
}
