/*
 * Shows image URLs as image rows loaded with Glide, and reports a tap with the whole list and the
 * tapped index to an optional listener.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of a redesigned plate; a tap on one opens the photos at it.
 */
public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.PhotoViewHolder> {

    /**
     * Hears the taps on the photos.
     */
    public interface OnPhotoClickListener {
        void onPhotoClick(List<String> photos, int index);
    }

    private final List<String> photos = new ArrayList<>();
    @Nullable
    private final OnPhotoClickListener listener;

    public PhotosAdapter(@Nullable OnPhotoClickListener listener) {
        this.listener = listener;
    }

    /**
     * The URLs are copied into the adapter's own list, so later changes to the caller's list do
     * not show until setPhotos is called again.
     */
    public void setPhotos(List<String> urls) {
        photos.clear();
        photos.addAll(urls);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewHolder(new ImageView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        Glide.with(holder.itemView).load(photos.get(position)).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new RedesignPhotoClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public static void onPhotoClick(PhotosAdapter adapter, PhotoViewHolder holder, View view) {
        int position = holder.getBindingAdapterPosition();
        // A row with no position, such as one being removed, ignores the tap.
        if (adapter.listener != null && position != RecyclerView.NO_POSITION) {
            // The listener gets a copy, so it cannot change the adapter's list. For photos a, b,
            // c, a tap on the second gives the list a, b, c and index 1.
            adapter.listener.onPhotoClick(new ArrayList<>(adapter.photos), position);
        }
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
