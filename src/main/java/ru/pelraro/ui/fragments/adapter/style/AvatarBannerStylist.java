/*
 * Loads a banner's avatar image into an avatar holder when the stylist is applied. Callers create
 * a stylist for one banner, set the image address with withUrl, and pass it a holder through
 * stylize. The image loader comes from the service locator of the holder's context. The avatar
 * downloader comes from the banner's current provider when there is one.
 */
package ru.pelraro.ui.fragments.adapter.style;

import android.content.Context;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.utils.Locator;

public class AvatarBannerStylist implements BannerStylist<BannersAdapter.AvatarHolder> {

    @NonNull
    private final AdvertisingBanner banner;
    /**
     * Source address of the avatar, set by withUrl; stylize reads it at call time, so withUrl must
     * come first.
     */
    private String avatarUrl = "";

    private AvatarBannerStylist(@NonNull AdvertisingBanner banner) {
        this.banner = banner;
    }

    public static AvatarBannerStylist create(@NonNull AdvertisingBanner banner) {
        return new AvatarBannerStylist(banner);
    }

    private AdsProvider getCurrentProvider() {
        return banner.getCurrentProvider();
    }

    private void loadAvatar(BannersAdapter.AvatarHolder holder) {
        Context context = holder.itemView.getContext();
        // Looked up on each call from the holder view's context rather than kept in a field, so a
        // stylist holds no view or context of its own.
        ImageLoader imageLoader = Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader();
        // The callback wraps the holder's avatar view and shows the placeholder drawable until the
        // bitmap arrives.
        BaseBitmapDownloadedCallback imageLoadActionCallback = new BaseBitmapDownloadedCallback(holder.avatarView);
        imageLoadActionCallback.setPlaceholder(R.drawable.avatar_ad);
        // The requested size is the avatar view's current height, which is 0 if the view has not
        // been laid out yet.
        // Without a current provider the avatar is still loaded, with no special downloader.
        AdsProvider provider = getCurrentProvider();
        imageLoader.loadImage(context, imageLoadActionCallback, avatarUrl, holder.avatarView.getHeight(), provider != null ? provider.getAvatarDownloader() : null,
                null);
    }

    @Override
    public void stylize(BannersAdapter.AvatarHolder holder) {
        loadAvatar(holder);
    }

    /**
     * Returns this stylist, so creation and address setting chain into one expression.
     */
    public AvatarBannerStylist withUrl(@NonNull String url) {
        avatarUrl = url;
        return this;
    }
}
