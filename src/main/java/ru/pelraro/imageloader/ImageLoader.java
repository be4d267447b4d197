/*
 * Wraps Glide bitmap requests for one account name, which may be null. Every load goes through the
 * private request method, which binds Glide to the stored application context and attaches the
 * optional listener. Size options are then applied, and the result is delivered into a
 * BaseBitmapDownloadedCallback. Avatar loading is handed to AvatarImageLoader with the account as
 * the address. Cache clearing is handed to ClearImageCacheCommand.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import ru.pelraro.imageloader.cmd.ClearImageCacheCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.utils.Locator;

/**
 * Loads images of one account (or of none) into their targets with Glide. A size of 0 or less (a
 * view not laid out yet) loads the image at its own size.
 */
public class ImageLoader {

    private final Context context;
    @Nullable
    private final String account;

    public ImageLoader(Context context, @Nullable String account) {
        // Requests are bound to this application context. The Context arguments of loadImage and
        // loadBitmap take no part in the request itself.
        this.context = context.getApplicationContext();
        this.account = account;
    }

    @Nullable
    public String getAccount() {
        return account;
    }

    public void loadImage(String url, BaseBitmapDownloadedCallback callback, int width, int height,
                          Context context, @Nullable RequestListener<Bitmap> listener) {
        // The override applies only when both sides are positive. For example, 200 by 0 loads the
        // image at its own size, not at 200 wide.
        RequestOptions options = width > 0 && height > 0 ? new RequestOptions().override(width, height) : new RequestOptions();
        loadBitmap(url, callback, options, context, listener);
    }

    /**
     * Only forwards to the loadBitmap overload that takes the same parameters.
     */
    public void loadImage(Context context, BaseBitmapDownloadedCallback callback, String url, int size,
                          @Nullable ImageDownloader downloader, @Nullable RequestListener<Bitmap> listener) {
        loadBitmap(context, callback, url, size, downloader, listener);
    }

    public void loadBitmap(String url, BaseBitmapDownloadedCallback callback, RequestOptions options,
                           Context context, @Nullable RequestListener<Bitmap> listener) {
        request(url, listener).apply(options).into(callback);
    }

    public void loadBitmap(Context context, BaseBitmapDownloadedCallback callback, String url, int size,
                           @Nullable ImageDownloader downloader, @Nullable RequestListener<Bitmap> listener) {
        // With a downloader, the string becomes a GlideUrl so that the downloader's headers go
        // with the request. A null url skips the downloader and reaches Glide as null.
        Object model = downloader != null && url != null ? downloader.createUrl(url) : url;
        // override(size) asks for a square target, for example 96 by 96 for a size of 96.
        RequestOptions options = size > 0 ? new RequestOptions().override(size) : new RequestOptions();
        request(model, listener).apply(options).into(callback);
    }

    /**
     * Loads the avatar of the loader's address (its account) into the view.
     */
    public void loadAvatar(ImageView view, @Nullable String name, Context context, @Nullable RequestListener<Bitmap> listener) {
        // A loader without an account passes an empty string as the address.
        new AvatarImageLoader(Locator.locate(context, AvatarUrlCreator.class), account != null ? account : "")
                .loadAvatar(view, name, context, bitmap -> new BitmapDrawable(context.getResources(), bitmap), listener);
    }

    public void cancelLoading(ImageView view) {
        // Clears whatever request is attached to the view, through the request manager of the
        // application context.
        Glide.with(context).clear(view);
    }

    /**
     * Drops the cached images, in memory and on disk.
     */
    public Command<?, ?> createClearCacheCommand(Context context) {
        return new ClearImageCacheCommand(context);
    }

    /**
     * Drops the cached images, so the next loads fetch them again.
     */
    public Command<?, ?> createRefreshCommand(Context context) {
        return new ClearImageCacheCommand(context);
    }

    /**
     * The same as createRefreshCommand.
     */
    public Command<?, ?> withContext(Context context) {
        return createRefreshCommand(context);
    }

    private RequestBuilder<Bitmap> request(Object model, @Nullable RequestListener<Bitmap> listener) {
        return Glide.with(context).asBitmap().load(model).listener(listener);
    }
}
