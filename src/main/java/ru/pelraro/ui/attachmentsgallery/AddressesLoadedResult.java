package ru.pelraro.ui.attachmentsgallery;

import android.view.View;

/**
 * Forwards clicks on the cancel button of an attachment page to AttachFragment.handleCancelClick.
 */
final public class AddressesLoadedResult implements View.OnClickListener {
    public final AttachFragment fragment;

    public AddressesLoadedResult(AttachFragment attachFragment) {
        this.fragment = attachFragment;
    }

    @Override
    public final void onClick(View view) {
        AttachFragment.handleCancelClick(this.fragment, view);
    }
}
