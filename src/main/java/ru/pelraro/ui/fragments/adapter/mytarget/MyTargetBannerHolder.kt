/*
 * Base holder for myTarget banner rows. On initViews it binds the base class's container, title,
 * snippet and call-to-action fields to the nativeads views of the layout.
 */
package ru.pelraro.ui.fragments.adapter.mytarget

import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.logic.content.TrackAction
import ru.pelraro.ui.fragments.adapter.BannerLifecycleController
import ru.pelraro.ui.fragments.adapter.BannersAdapter
import ru.pelraro.ui.fragments.adapter.OnBannerItemClickListener

open class MyTargetBannerHolder(
        itemView: ViewGroup?,
        clickListener: OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction>?,
        lifecycleController: BannerLifecycleController?
) : BannersAdapter.BannerWithAdLabel(itemView, clickListener, lifecycleController) {

    /**
     * Subclasses override this and call super first. The snippet field receives the domain view.
     */
    override fun initViews() {
        super.initViews()
        baseInternalView = itemView.findViewById(R.id.nativeads_ad_view)
        subjectView = itemView.findViewById(R.id.nativeads_title)
        snippetView = itemView.findViewById(R.id.nativeads_domain)
        installView = itemView.findViewById(R.id.nativeads_call_to_action)
    }
}
