/*
 * Binds a Glide bitmap request to an ImageView and lets one drawable resource replace Glide's own
 * placeholder and error drawables. The resource is set after construction through setPlaceholder.
 * Both onLoadStarted and onLoadFailed read it, so it must be set before the request starts to
 * affect the loading state.
 */
package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Puts a downloaded bitmap into the image view; while loading and on failure the view shows the
 * placeholder, when one is set.
 */
public class BaseBitmapDownloadedCallback extends BitmapImageViewTarget {

    /**
     * 0 means no placeholder. An int field starts at 0, so a target whose setPlaceholder was never
     * called keeps Glide's default behaviour.
     */
    @DrawableRes
    private int placeholder;

    public BaseBitmapDownloadedCallback(ImageView view) {
        super(view);
    }

    public void setPlaceholder(@DrawableRes int placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable drawable) {
        if (placeholder != 0) {
            getView().setImageResource(placeholder);
        } else {
            // With no resource set, Glide's own placeholder drawable (possibly null) is shown.
            super.onLoadStarted(drawable);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        if (placeholder != 0) {
            getView().setImageResource(placeholder);
        } else {
            super.onLoadFailed(errorDrawable);
        }
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        super.onResourceReady(resource, transition);
    }
}
