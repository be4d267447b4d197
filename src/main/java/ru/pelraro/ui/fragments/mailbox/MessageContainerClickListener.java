package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

/**
 * A tap on the letter brings back the footer that scrolling hid.
 */
class MessageContainerClickListener implements View.OnClickListener {

    private final MailViewFragment fragment;

    MessageContainerClickListener(MailViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleFooterVisibility(true);
    }
}
