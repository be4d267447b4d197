package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row of attachment previews under a letter of the list.
 */
public final class AttachesPreviewListPlate {

    private AttachesPreviewListPlate() {
    }

    /**
     * Shows the letter's attachments in the row, when the row holds a preview adapter.
     */
    public static void applyViewModel(RecyclerView recyclerView, AttachesPreviewViewModel viewModel) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter instanceof AttachPreviewsAdapter) {
            ((AttachPreviewsAdapter) adapter).setViewModel(viewModel);
        }
    }
}
