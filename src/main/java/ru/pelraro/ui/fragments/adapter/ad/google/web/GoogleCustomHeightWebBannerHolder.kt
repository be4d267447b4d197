/*
 * Web banner holder whose ad container gets a minimum height given in dp. The height is converted
 * to pixels with the item view's context when the holder is built, so the row holds that height
 * before an ad arrives.
 */
package ru.pelraro.ui.fragments.adapter.ad.google.web

import android.view.ViewGroup
import ru.pelraro.logic.content.TrackAction
import ru.pelraro.ui.fragments.adapter.BannerLifecycleController
import ru.pelraro.ui.fragments.adapter.BannersAdapter
import ru.pelraro.ui.fragments.adapter.OnBannerItemClickListener
import ru.pelraro.utils.ViewUtils

class GoogleCustomHeightWebBannerHolder(
    itemView: ViewGroup,
    clickListener: OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction>?,
    lifecycleController: BannerLifecycleController?,
    height: Float,
) : GoogleWebBannerHolder(itemView, clickListener, lifecycleController) {

    init {
        adContainer.minimumHeight = ViewUtils.dpToPx(height, itemView.context)
    }
}
