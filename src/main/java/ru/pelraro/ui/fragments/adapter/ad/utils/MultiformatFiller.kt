/*
 * Fills the text and image parts of a multiformat ad holder. bindTitleAndCta splits lines between
 * title and description by title length and device, and shows the call-to-action only when the ad
 * configuration asks for it. loadImage hands the download to the shared image loader, which
 * reports through the given callback.
 */
package ru.pelraro.ui.fragments.adapter.ad.utils

import android.view.View
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.ui.fragments.adapter.MultiformatHolder
import ru.pelraro.ui.fragments.adapter.ad.NewBannerStylist
import ru.pelraro.utils.Locator
import ru.pelraro.utils.SystemUtils

object MultiformatFiller {

    fun bindTitleAndCta(holder: MultiformatHolder, title: CharSequence, ctaTitle: CharSequence) {
        val titleSymbolsLength = title.length
        val isTabletDevice = SystemUtils.isTablet(holder.itemView.context)
        val isTabletHorizontalOrientation = SystemUtils.isTabletHorizontalOrientation(holder.itemView.context)
        val shouldPlaceCtaNextToTitle = ConfigurationRepository.from(holder.itemView.context).getConfiguration()
            .getAdConfig().getMultiformatConfig().ctaNextToTitle

        // Titles of 24 or more symbols get two lines, unless shown on a tablet that is not in horizontal orientation.
        val shouldShowCtaInSeparatedLine = titleSymbolsLength >= 24 && (isTabletHorizontalOrientation || !isTabletDevice)

        // The title and description share three lines. A 30-symbol title on a phone gives the
        // title 2 lines and the description 1, while the same title on a portrait tablet gives 1
        // and 2.
        if (shouldShowCtaInSeparatedLine) {
            holder.getTitleView().maxLines = 2
            holder.getDescriptionView().maxLines = 1
        } else {
            holder.getTitleView().maxLines = 1
            holder.getDescriptionView().maxLines = 2
        }
        holder.getTitleView().text = title
        // The CTA view is changed only when the config flag is set and the CTA text is non-empty;
        // otherwise its visibility stays as it was.
        if (shouldPlaceCtaNextToTitle && (if (ctaTitle.isNotEmpty()) 1 else 0) == 1) {
            holder.getCtaView().visibility = View.VISIBLE
            holder.getCtaView().text = NewBannerStylist.formatCtaTitle(ctaTitle.toString())
        }
    }

    fun loadImage(holder: MultiformatHolder, url: String?, imageDownloader: ImageDownloader?, downloadedCallback: BaseBitmapDownloadedCallback) {
        val imageView = holder.getImageView()
        val context = imageView.context
        val imageLoader =
            Locator.from(context).locate(ImageLoaderRepository::class.java).sharedImageLoader
        // The image view's current height is passed as the target size; before layout that height
        // is 0.
        imageLoader.loadBitmap(context, downloadedCallback, url, imageView.height, imageDownloader, null)
    }
}
