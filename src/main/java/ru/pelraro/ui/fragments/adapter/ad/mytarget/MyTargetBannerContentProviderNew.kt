/*
 * Binds a myTarget native ad into a banner holder by filling in the title, domain and
 * call-to-action, an optional legal-info link and an age label, and then registering the clickable
 * views with the ad. When legal info is present, tapping the link puts the legal text in the
 * snippet and shows it in the banner view. The description comes back after holder.designStyle
 * seconds, or sooner if the visible close button is tapped. Once the description is restored, the
 * close button closes the banner through the lifecycle controller.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.data.entities.AdvertisingBanner
import ru.pelraro.logic.content.mtbanners.InteractedMyTargetAd
import ru.pelraro.ui.fragments.adapter.BannerContentProvider
import ru.pelraro.ui.fragments.adapter.ad.NewBannerStylist
import ru.pelraro.ui.fragments.view.MailAdBannerView
import ru.pelraro.util.SingleClickListener

class MyTargetBannerContentProviderNew(
    private val mAd: InteractedMyTargetAd,
    private val banner: AdvertisingBanner
) : BannerContentProvider<MyTargetBannerHolderNew> {

    /**
     * Builds the view list passed to mAd.registerView. bind asks for baseInternalView only when
     * there is no legal info, so when the legal link exists the base view is left out of the
     * registered set.
     */
    private fun collectViews(holder: MyTargetBannerHolderNew, withItemViewBaseWrapped: Boolean) =
        arrayListOf<View>(holder.subjectView, holder.snippetView, holder.installView, holder.cardView, holder.labelBanner).apply {
            if (withItemViewBaseWrapped) {
                add(holder.baseInternalView)
            }
        }

    @SuppressLint("SetTextI18n")
    override fun bind(holder: MyTargetBannerHolderNew) {
        holder.subjectView.text = mAd.getTitle()
        holder.snippetView.text = mAd.domain
        holder.installView.text = NewBannerStylist.formatCtaText(mAd.getCtaTitle().toString())

        val lawInfo = mAd.legalInfo
        if (!lawInfo.isNullOrEmpty()) {
            holder.lawInfoView.visibility = View.VISIBLE
            // Only the disclaimer label and a bullet separator go here; the legal text itself
            // replaces the snippet on tap.
            holder.lawInfoView.text = "${holder.rootView.context?.getText(R.string.disclaimer)} \u2022 "
            setLawInfoClickListener(holder)
        } else {
            holder.lawInfoView.visibility = View.GONE
            // Clears a listener left by an earlier bind of this holder, so a banner without legal
            // info does not react to taps on the hidden link.
            holder.lawInfoView.setOnClickListener(null)
        }

        val adAgeRestriction = mAd.ageRestrictions
        // The label becomes the advertising string, a space and the restriction, e.g. "18+" gives
        // "<advertising> 18+". With no restriction the label keeps its current text.
        if (!adAgeRestriction.isNullOrEmpty()) {
            val labelResource = holder.labelBanner.context.resources.getString(R.string.advertising)
            (holder.labelBanner as TextView).text = "$labelResource ${mAd.ageRestrictions}"
        }

        // Registration comes after every text is set, and postAdjustment then repositions the
        // images once the item view has been laid out.
        mAd.registerView(holder.rootView, collectViews(holder, lawInfo.isNullOrEmpty()))
        holder.postAdjustment()
    }

    /**
     * Puts the description back and hides the legal info. From then on the close button, if it is
     * visible, closes the banner.
     */
    private fun bindDescription(holder: MyTargetBannerHolderNew) {
        holder.snippetView.text = mAd.description
        val mailAdBannerView = holder.baseInternalView as MailAdBannerView
        mailAdBannerView.hideLegalInfo()
        holder.closeButton?.run {
            if (visibility == View.VISIBLE) {
                setOnClickListener { holder.lifecycleController.closeBanner(banner) }
            }
        }
    }

    private fun setLawInfoClickListener(holder: MyTargetBannerHolderNew) {
        holder.lawInfoView.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View?) {
                holder.snippetView.text = mAd.legalInfo
                val mailAdBannerView = holder.baseInternalView as MailAdBannerView
                mailAdBannerView.showLegalInfo()
                // Legal info stays for a while, then the description comes back unless the close button does it first
                val handler = Handler(Looper.getMainLooper())
                val delayedMessage = Runnable {
                    bindDescription(holder)
                }
                // designStyle is read as seconds, e.g. 5 becomes a 5000 ms delay before the
                // description returns.
                handler.postDelayed(delayedMessage, holder.designStyle.toLong() * 1000)
                holder.closeButton?.run {
                    if (visibility == View.VISIBLE) {
                        setOnClickListener {
                            // Cancels the pending restore, so bindDescription runs only once for
                            // this tap.
                            handler.removeCallbacks(delayedMessage)
                            bindDescription(holder)
                        }
                    }
                }
            }
        })
    }
}
