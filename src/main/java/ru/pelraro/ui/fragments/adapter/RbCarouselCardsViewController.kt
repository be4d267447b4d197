/*
 * Shows a horizontal carousel of ad cards inside a banner holder. showCards stores the cards and
 * starts preloading their first images. When the preload finishes, the cards go to the adapter,
 * the progress display ends and the load listener is told. After a successful preload, later
 * showCards calls only report completion and do not load again. bindBanner must run before the
 * preload finishes, because it installs the preload listener and picks up the holder's progress
 * resolver.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.data.entities.AdLocation
import ru.pelraro.data.entities.AdsCard
import ru.pelraro.logic.content.AdsCardImageSize
import ru.pelraro.logic.content.AdsManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.CardOnScreenListener
import ru.pelraro.ui.fragments.mailbox.GlideImagePreLoader
import ru.pelraro.utils.CastUtils

class RbCarouselCardsViewController private constructor(private val context: Context) {

    private val imagePreLoader = GlideImagePreLoader(context)
    private val cards = ArrayList<AdsCard>()
    private val listItemDecorator = CardsListItemDecorator()
    /**
     * On success, the preloaded flag is set, so later showCards calls skip loading. On error, the
     * cards are still bound, the stored list is cleared and the flag stays false, so the next
     * showCards call loads again. A copy of the list is bound each time, so clearing the stored
     * list later leaves the adapter's list intact.
     */
    private val cardsPreloadListener = object : GlideImagePreLoader.GlidePreloadListener {
        override fun onPreloadComplete() {
            bannersPreloaded = true
            bindCardsToAdapter(ArrayList(cards), cardClickListener!!)
            loadProgressResolver!!.onLoadEnd()
            dispatchAdLoadComplete()
        }

        override fun onPreloadError() {
            bindCardsToAdapter(ArrayList(cards), cardClickListener!!)
            cards.clear()
            loadProgressResolver?.onLoadEnd()
        }
    }

    private val imageSize: AdsCardImageSize
    private val bannerAdapter: RbCarouselCardsBannerAdapter
    private val marginDecorator: CardsMarginItemDecorator
    private val adsManager: AdsManager
    private val onScreenListener: CardOnScreenListener

    private var cardClickListener: OnItemClickListener<AdsCard>? = null
    private var loadProgressResolver: BannerLoadProgressResolver? = null
    private var adLoadCompleteListener: OnAdLoadCompleteListener? = null
    private var bannersPreloaded = false

    /**
     * The image size is the one that RbCardsSizeConverter picks for the card width from the
     * dimension resource. When a card appears on screen, its folder id is reported through the ads
     * manager under the FOLDER location.
     */
    init {
        val cardWidth = context.resources.getDimensionPixelSize(R.dimen.rb_carousel_banner_cards_width)
        val margin = context.resources.getDimensionPixelSize(R.dimen.rb_carousel_cards_item_margin)

        imageSize = RbCardsSizeConverter().findSizeForDimension(cardWidth)
        bannerAdapter = RbCarouselCardsBannerAdapter(imageSize)
        marginDecorator = CardsMarginItemDecorator(bannerAdapter, margin)
        adsManager = CommonDataManager.from(context).adsManager
        onScreenListener = CardOnScreenListener { folderId ->
            adsManager.trackLocationClick(AdLocation.Type.FOLDER).setFolderId(folderId).show()
        }
    }

    /**
     * Replaces the load listener on every call.
     */
    fun showCards(cards: List<AdsCard>, onClickListener: OnItemClickListener<AdsCard>, onAdLoadListener: OnAdLoadCompleteListener) {
        adLoadCompleteListener = onAdLoadListener
        if (bannersPreloaded) {
            dispatchAdLoadComplete()
        } else {
            loadBanners(cards, onClickListener)
        }
    }

    fun unbindBanner(holder: BannersAdapter.RbServerCarouselBannerHolder) {
        listItemDecorator.detachFromRecyclerView(holder.cardsList)
    }

    /**
     * Gives the list a horizontal layout manager, the shared adapter and both decorations, and
     * registers the on-screen and preload listeners.
     */
    fun bindBanner(holder: BannersAdapter.RbServerCarouselBannerHolder) {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        loadProgressResolver = CastUtils.cast(holder, BannerLoadProgressResolver::class.java)
        holder.cardsList.layoutManager = layoutManager
        holder.cardsList.adapter = bannerAdapter
        holder.cardsList.addItemDecoration(listItemDecorator)
        holder.cardsList.addItemDecoration(marginDecorator)
        listItemDecorator.attachOnScreenListener(onScreenListener)
        imagePreLoader.setPreloadListener(cardsPreloadListener)
    }

    private fun dispatchAdLoadComplete() {
        adLoadCompleteListener?.onAdLoaded()
    }

    private fun loadBanners(cards: List<AdsCard>, onClickListener: OnItemClickListener<AdsCard>) {
        loadProgressResolver?.onLoadStart()
        this.cards.clear()
        this.cards.addAll(cards)
        cardClickListener = onClickListener
        // With five cards the array holds three URLs; with two cards it holds two.
        val up = arrayOfNulls<String>(minOf(cards.size, 3))
        // Only the images of the first three cards, or of all of them when there are fewer, are
        // preloaded.
        cards.take(3).forEachIndexed { i, card ->
            up[i] = imageSize.getImageUrl(card.cardImages)
        }
        imagePreLoader.preloadImages(*up)
    }

    private fun bindCardsToAdapter(cards: List<AdsCard>, onCardClickListener: OnItemClickListener<AdsCard>) {
        bannerAdapter.setOnItemClickListener(onCardClickListener)
        bannerAdapter.setCards(cards)
    }

    /**
     * Puts margin on both sides of every item except the outer edges of the list. With three items
     * and a margin of 8, item 0 gets 0 and 8, item 1 gets 8 and 8, and item 2 gets 8 and 0, so
     * neighbours end up 16 apart. A view with no adapter position (-1) gets margins on both sides.
     */
    class CardsMarginItemDecorator(private val adapter: RecyclerView.Adapter<*>, private val margin: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val adapterPosition = parent.getChildViewHolder(view).adapterPosition
            outRect.left = if (!isFirstPosition(adapterPosition)) margin else 0
            outRect.right = if (!isLastPosition(adapterPosition)) margin else 0
        }

        private fun isFirstPosition(position: Int): Boolean {
            return position == 0
        }

        private fun isLastPosition(position: Int): Boolean {
            return position == adapter.itemCount - 1
        }
    }

    companion object Factory {
        @JvmStatic
        fun getInstance(context: Context): RbCarouselCardsViewController {
            return RbCarouselCardsViewController(context)
        }
    }

}
