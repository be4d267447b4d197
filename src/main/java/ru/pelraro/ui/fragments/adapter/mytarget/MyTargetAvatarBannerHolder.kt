/*
 * Holder for the avatar banner layout. It adds an ad icon and an optional checkbox card to the
 * base holder's views, tints the card once in its initializer, and shows or hides both together
 * with the ad.
 */
package ru.pelraro.ui.fragments.adapter.mytarget

import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.my.mail.R
import com.my.target.nativeads.views.IconAdView
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.TrackAction
import ru.pelraro.ui.fragments.adapter.BannerLifecycleController
import ru.pelraro.ui.fragments.adapter.BannersAdapter
import ru.pelraro.ui.fragments.adapter.OnBannerItemClickListener
import ru.pelraro.ui.fragments.adapter.ad.AdsIconTinter

class MyTargetAvatarBannerHolder(
        itemView: ViewGroup?,
        clickListener: OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction>?,
        lifecycleController: BannerLifecycleController?,
        private val config: Configuration.AdConfig.DesignConfig
) : MyTargetBannerHolder(itemView, clickListener, lifecycleController) {

    /**
     * Assigned in initViews, so it must not be read before that runs.
     */
    lateinit var adIcon: IconAdView
        private set

    /**
     * Null when the layout has no checkbox view, which is why each use is null-safe.
     */
    private var checkView: CardView? = null

    init {
        // the property initializer runs after initViews(), so checkView is bound again here; the
        // constructor parameter itemView is nullable, so the holder's own itemView is used
        checkView = this.itemView.findViewById(R.id.checkbox)
        checkView?.let { view ->
            AdsIconTinter.applyTint(this, view, config)
        }
    }

    /**
     * Calls super first so the base views are bound before the extra ones.
     */
    override fun initViews() {
        super.initViews()
        adIcon = itemView.findViewById(R.id.nativeads_icon)
        checkView = itemView.findViewById(R.id.checkbox)
    }

    override fun showAd() {
        super.showAd()
        checkView?.visibility = View.VISIBLE
        adIcon.visibility = View.VISIBLE
    }

    override fun hideAd() {
        super.hideAd()
        // INVISIBLE rather than GONE keeps the icon and card taking up their space while the ad is
        // hidden.
        checkView?.visibility = View.INVISIBLE
        adIcon.visibility = View.INVISIBLE
    }
}
