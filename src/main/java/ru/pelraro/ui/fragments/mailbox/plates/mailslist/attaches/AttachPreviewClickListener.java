/*
 * Sends a click on an attachment preview to AttachPreviewsAdapter.onAttachClick, with the row's
 * view holder and adapter captured at construction plus the clicked View; the listener holds no
 * other state.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches;

import android.view.View;

public final class AttachPreviewClickListener implements View.OnClickListener {
    public final AttachPreviewsAdapter adapter;
    public final AttachPreviewsAdapter.RoundedAttachesViewHolder viewHolder;

    public AttachPreviewClickListener(AttachPreviewsAdapter.RoundedAttachesViewHolder viewHolder, AttachPreviewsAdapter attachPreviewsAdapter) {
        this.viewHolder = viewHolder;
        this.adapter = attachPreviewsAdapter;
    }

    @Override
    public final void onClick(View it) {
        AttachPreviewsAdapter.onAttachClick(this.viewHolder, this.adapter, it);
    }
}
