package ru.pelraro.imageloader;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.utils.Locator;

/**
 * Gives the image loaders of the application: one per account, and one shared by images that
 * belong to no account. Avatar URLs come from the AvatarUrlCreator in the Locator.
 */
public class ImageLoaderRepository {

    private final Context context;
    private final ImageLoader sharedImageLoader;
    private final Map<String, ImageLoader> loaders = new HashMap<>();

    public ImageLoaderRepository(Context context) {
        this.context = context.getApplicationContext();
        this.sharedImageLoader = new ImageLoader(this.context, null);
    }

    public ImageLoader getImageLoader() {
        return sharedImageLoader;
    }

    public ImageLoader getDefaultImageLoader() {
        return sharedImageLoader;
    }

    public ImageLoader getSharedImageLoader() {
        return sharedImageLoader;
    }

    public synchronized ImageLoader getImageLoader(@Nullable String login) {
        if (login == null) {
            return sharedImageLoader;
        }
        ImageLoader loader = loaders.get(login);
        if (loader == null) {
            loader = new ImageLoader(context, login);
            loaders.put(login, loader);
        }
        return loader;
    }

    public ImageLoader getLoader(@Nullable String login) {
        return getImageLoader(login);
    }

    public AvatarImageLoader getAvatarImageLoader(String email) {
        return new AvatarImageLoader(Locator.locate(context, AvatarUrlCreator.class), email);
    }

    public AvatarLoader getAvatarLoader(String email) {
        return new AvatarLoader(context, Locator.locate(context, AvatarUrlCreator.class), email);
    }

    /**
     * Drops the images kept in memory; call on the main thread.
     */
    public void clearCache() {
        Glide.get(context).clearMemory();
    }

    /**
     * Pauses the loads that have not finished.
     */
    public void stop() {
        Glide.with(context).pauseRequests();
    }
}
