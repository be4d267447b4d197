/*
 * Base for providers that bind large banner holders, adding image loading through the default
 * ImageLoader found via Locator from the view's context. Both helpers request the image at the
 * view's current height, which is 0 if the view has not been laid out yet.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.BigBannerImageDownloadedCallback;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.utils.Locator;

public abstract class BigBannerContentProvider<T extends BannersAdapter.BigBannerHolder> implements BannerContentProvider<T> {

	private void loadImage(ImageView view, String url, ImageDownloader imageDownloader, boolean showPlaceholder) {
		Context context = view.getContext();
		ImageLoader loader = Locator.from(context).locate(ImageLoaderRepository.class).getDefaultImageLoader();
		BaseBitmapDownloadedCallback callback = new BaseBitmapDownloadedCallback(view);
		if (showPlaceholder) {
			callback.setPlaceholder(R.drawable.avatar_ad);
		}
		loader.loadImage(context, callback, url, view.getHeight(), imageDownloader, null);
	}

	/**
	 * Sets avatar_ad as the callback's placeholder.
	 */
	void loadImageWithPlaceholder(ImageView view, String url, ImageDownloader imageDownloader) {
		loadImage(view, url, imageDownloader, true);
	}

	/**
	 * Uses a callback that also receives errorView, and sets no placeholder.
	 */
	void loadImageWithError(ImageView view, String url, TextView errorView, ImageDownloader imageDownloader) {
		Context context = view.getContext();
		ImageLoader loader = Locator.from(context).locate(ImageLoaderRepository.class).getDefaultImageLoader();
		BigBannerImageDownloadedCallback callback = new BigBannerImageDownloadedCallback(view, errorView);
		loader.loadImage(context, callback, url, view.getHeight(), imageDownloader, null);
	}

}
