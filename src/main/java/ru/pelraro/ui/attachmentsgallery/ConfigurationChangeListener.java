package ru.pelraro.ui.attachmentsgallery;

import android.view.View;

/**
 * Forwards clicks on the permission button of an attachment page to AttachFragment.handlePermissionClick.
 */
final public class ConfigurationChangeListener implements View.OnClickListener {
    public final AttachFragment fragment;

    public ConfigurationChangeListener(AttachFragment attachFragment) {
        this.fragment = attachFragment;
    }

    @Override
    public final void onClick(View view) {
        AttachFragment.handlePermissionClick(this.fragment, view);
    }
}
