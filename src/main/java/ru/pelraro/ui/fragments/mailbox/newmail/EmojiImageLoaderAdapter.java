/*
 * Loads a sticker image by URL as a bitmap with Glide and hands it to the emoji library's callback
 * once it is decoded.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import github.ankushsachdeva.emojicon.ImageLoader;

/**
 * Loads the sticker images of the emoji panel and of the body field through Glide.
 */
public class EmojiImageLoaderAdapter implements ImageLoader {

    private final Context context;

    public EmojiImageLoaderAdapter(Context context) {
        // The application context ties Glide requests to the app's lifecycle rather than a
        // screen's, so no activity is held and loads are not cancelled when a screen goes away.
        this.context = context.getApplicationContext();
    }

    @Override
    public void load(String url, Callback callback) {
        // The target takes the bitmap at its original size, since no size is passed to
        // CustomTarget.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Only a loaded bitmap reaches the callback, because no failure method is
                // overridden here.
                callback.onLoaded(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // nothing to release
            }
        });
    }
}
