/*
 * Binds a myTarget multiformat ad. The base class binds the shared fields, then the description
 * falls back to secondaryText when empty, the age label is filled in, and the content views are
 * registered with the ad.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget

import android.annotation.SuppressLint
import android.view.View
import com.my.mail.R
import ru.pelraro.logic.content.mtbanners.InteractedMyTargetAd
import ru.pelraro.ui.fragments.adapter.RbMtMultiformatHolder
import ru.pelraro.ui.fragments.adapter.ad.MultiformatContentProvider

class MyTargetMultiformatContentProvider(private val ad: InteractedMyTargetAd) : MultiformatContentProvider(ad) {

    private fun collectViews(holder: RbMtMultiformatHolder) = arrayListOf<View>(
        holder.contentView,
        holder.descriptionView,
        holder.titleView,
        holder.ctaView,
        holder.iconView,
        holder.ageRestrictionLabel
    )

    @SuppressLint("SetTextI18n")
    override fun bind(holder: RbMtMultiformatHolder) {
        super.bind(holder)
        // ifEmpty swaps in secondaryText only for an empty description, e.g. "" shows the
        // secondary text.
        holder.descriptionView.text = ad.description.ifEmpty { ad.secondaryText }
        val adAgeRestriction = ad.ageRestrictions
        if (!adAgeRestriction.isNullOrEmpty()) {
            val labelResource = holder.ageRestrictionLabel.context.resources.getString(R.string.advertising)
            // With no age restriction the label keeps its current text.
            holder.ageRestrictionLabel.text = "$labelResource ${ad.ageRestrictions}"
        }
        // Registration happens after all texts are set; contentView serves both as the container
        // and as one of the clickable views.
        ad.registerView(holder.contentView, collectViews(holder))
    }
}
