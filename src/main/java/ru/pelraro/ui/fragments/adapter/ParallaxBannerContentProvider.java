/*
 * Fills a parallax banner holder from the banner's current provider. It picks the portrait or
 * landscape image by the device orientation, shows a progress placeholder while the shared
 * ImageLoader fetches the bitmap, then fades the image view in. The parallax height is set to the
 * height of a number of mail list rows, and the close button shows only when the banner allows it.
 * The holder's bundle remembers the last requested URL so rebinding the same image skips the load,
 * while clearImage cancels the load and drops the drawable so the next bind reloads.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;

import ru.pelraro.data.entities.AdsParallaxImage;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.MailItemBuilder;
import ru.pelraro.utils.Locator;

public class ParallaxBannerContentProvider implements BannerContentProvider<BannersAdapter.ParallaxBannerHolder> {
    private AdvertisingBanner banner;
    private Context context;
    /**
     * Measured row heights, cached across binds; zero means not yet measured.
     */
    private int snippetHeight;
    private int plainHeight;
    private ImageLoader imageLoader;

    private ParallaxBannerContentProvider(Context context, AdvertisingBanner banner) {
        this.context = context;
        this.banner = banner;
        imageLoader = Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader();
    }

    /**
     * Rows are measured once, on the first call where snippetHeight is still 0, then multiplied by
     * a place count: with snippets on and a 72 px snippet row, 3 parallax places give 216 px; with
     * snippets off the compat place count is multiplied by the plain row height instead.
     */
    private int computeTotalHeight(LayoutInflater layoutInflater) {
        if (snippetHeight == 0) {
            snippetHeight = measureHeight(buildItem(true));
            plainHeight = measureHeight(buildItem(false));
        }
        int totalHeight;
        if (isTabletLayout()) {
            totalHeight = banner.getParallaxCompatPlaces() * plainHeight;
        } else {
            totalHeight = banner.getParallaxPlaces() * snippetHeight;
        }
        return totalHeight;
    }

    /**
     * Builds a throwaway mail row whose only use is to be measured.
     */
    private View buildItem(boolean withSnippets) {
        MailItemBuilder builder = new MailItemBuilder(context).withDefaults();
        if (withSnippets) {
            builder.addSnippet();
        }
        return builder.build();
    }

    public static ParallaxBannerContentProvider create(@NonNull Context context,
                                                       @NonNull AdvertisingBanner banner) {
        return new ParallaxBannerContentProvider(context, banner);
    }

    private int getCloseVisibility() {
        return banner.canBeClosedAlt() ? View.VISIBLE : View.GONE;
    }

    private @Nullable
    AdsParallaxImage getCurrentImage() {
        AdsParallaxImage image;
        if (banner.getCurrentProvider() == null) {
            return null;
        }
        // Any orientation other than portrait, including undefined, takes the landscape image.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            image = banner.getCurrentProvider().getParallaxPortraitImage();
        } else {
            image = banner.getCurrentProvider().getParallaxLandscapeImage();
        }
        return image;
    }

    private void showImage(final BannersAdapter.ParallaxBannerHolder holder) {
        // Hides the progress views, then fades the image view from transparent to opaque over 1000
        // ms.
        holder.parallaxProgressText.setVisibility(View.INVISIBLE);
        holder.parallaxProgress.setVisibility(View.INVISIBLE);
        holder.parallaxView.setAlpha(0f);
        holder.parallaxView.setVisibility(View.VISIBLE);
        holder.parallaxView.animate().alpha(1f).setDuration(1000).start();
    }

    private boolean isTabletLayout() {
        return !BaseSettingsActivity.isSnippetsEnabled(context);
    }

    private int measureHeight(View view) {
        // UNSPECIFIED in both directions lets the row take its natural size with no parent limits.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    private void showPlaceholder(BannersAdapter.ParallaxBannerHolder holder) {
        holder.parallaxProgressText.setVisibility(View.VISIBLE);
        holder.parallaxProgress.setVisibility(View.VISIBLE);
        holder.parallaxView.setVisibility(View.INVISIBLE);
    }

    public void clearImage(@NonNull BannersAdapter.ParallaxBannerHolder holder) {
        // Cancelling first keeps a late bitmap from landing in a recycled view after it was
        // cleared.
        imageLoader.cancelLoading(holder.parallaxImage);
        holder.parallaxImage.setImageDrawable(null);
    }

    @Override
    public void bindHolder(@NonNull final BannersAdapter.ParallaxBannerHolder holder) {
        AdsParallaxImage image = getCurrentImage();
        // Null on the first bind of a holder, so the equals check below fails and the image loads.
        String lastImageUrl = holder.getHolderBundle().getString("last_image_url");

        if (image == null || image.getUrl() == null) {
            // Without a URL the view is only emptied and the stored URL is kept.
            holder.parallaxImage.setImageDrawable(null);
        } else if (!image.getUrl().equals(lastImageUrl) || holder.parallaxImage.getDrawable() == null) {
            // reload only when the image changed or was cleared
            holder.getHolderBundle().putString("last_image_url", image.getUrl());
            showPlaceholder(holder);
            imageLoader.loadBitmap(image.getUrl(), new BaseBitmapDownloadedCallback(holder.parallaxImage) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The fade starts before the parent callback hands the bitmap to the image
                    // view.
                    showImage(holder);
                    super.onResourceReady(resource, transition);
                }
            }, new RequestOptions(), context, null);
        }
        // Recomputed on every bind, since the snippet setting that selects the row height and
        // place count is read anew each time.
        holder.parallaxView.setParallaxHeight(computeTotalHeight(LayoutInflater.from(holder.parallaxImage.getContext())));
        holder.parallaxCloseButton.setVisibility(getCloseVisibility());
    }
}
