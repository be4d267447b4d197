/*
 * Runnable that, when executed, calls AttachesPreviewListPlate.applyViewModel with the
 * RecyclerView and view model captured at construction, so the apply step can be scheduled instead
 * of run at once.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches;

import androidx.recyclerview.widget.RecyclerView;

public final class AttachesPreviewListRunnable implements Runnable {
    public final RecyclerView recyclerView;
    public final AttachesPreviewViewModel viewModel;

    public AttachesPreviewListRunnable(RecyclerView recyclerView, AttachesPreviewViewModel attachesPreviewViewModel) {
        this.recyclerView = recyclerView;
        this.viewModel = attachesPreviewViewModel;
    }

    @Override
    public final void run() {
        AttachesPreviewListPlate.applyViewModel(this.recyclerView, this.viewModel);
    }
}
