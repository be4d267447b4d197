/*
 * Extends the placeholder-aware bitmap target with a text view that reports failure: the view is
 * shown after a failed load and hidden when a bitmap arrives.
 */
package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;

/**
 * Shows the error view instead of the image when the download fails, and hides it once the image
 * is there.
 */
public class BigBannerImageDownloadedCallback extends BaseBitmapDownloadedCallback {

    private final TextView errorView;

    public BigBannerImageDownloadedCallback(ImageView view, TextView errorView) {
        super(view);
        this.errorView = errorView;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // Runs after the parent has put the placeholder, if any, into the image view, so the
        // placeholder and the error text show together.
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // Hidden before the bitmap is set, so a retry that succeeds removes the error left by an
        // earlier failure.
        errorView.setVisibility(View.GONE);
        super.onResourceReady(resource, transition);
    }
}
