/*
 * Long-click counterpart for attachment previews: delegates to
 * AttachPreviewsAdapter.onAttachLongClick with the captured view holder, adapter and clicked View,
 * and returns its boolean unchanged, which Android reads as whether the long click was consumed.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches;

import android.view.View;

public final class AttachPreviewLongClickListener implements View.OnLongClickListener {
    public final AttachPreviewsAdapter adapter;
    public final AttachPreviewsAdapter.RoundedAttachesViewHolder viewHolder;

    public AttachPreviewLongClickListener(AttachPreviewsAdapter.RoundedAttachesViewHolder viewHolder, AttachPreviewsAdapter attachPreviewsAdapter) {
        this.viewHolder = viewHolder;
        this.adapter = attachPreviewsAdapter;
    }

    @Override
    public final boolean onLongClick(View it) {
        return AttachPreviewsAdapter.onAttachLongClick(this.viewHolder, this.adapter, it);
    }
}
