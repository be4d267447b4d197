/*
 * Sends a click on a photo to PhotosAdapter.onPhotoClick, with the adapter and photo view holder
 * captured at construction plus the clicked View; note the adapter comes first here, unlike the
 * attachment listeners.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign;

import android.view.View;

public final class RedesignPhotoClickListener implements View.OnClickListener {
    public final PhotosAdapter adapter;
    public final PhotosAdapter.PhotoViewHolder viewHolder;

    public RedesignPhotoClickListener(PhotosAdapter photosAdapter, PhotosAdapter.PhotoViewHolder photoViewHolder) {
        this.adapter = photosAdapter;
        this.viewHolder = photoViewHolder;
    }

    @Override
    public final void onClick(View it) {
        PhotosAdapter.onPhotoClick(this.adapter, this.viewHolder, it);
    }
}
