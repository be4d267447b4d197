/*
 * Builds the catalog list as a RecyclerView adapter: each item's viewType picks a plain view in
 * onCreateViewHolder, and onBindViewHolder casts that view back by item class, so a type and its
 * view must agree. Headers become bold text views and games an icon-and-title row. Any other view
 * type becomes a horizontal RecyclerView filled by a fresh RowAdapter. Taps leave through the two
 * callbacks given at construction.
 */
package com.vk.superapp.apps.internal

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.image.VKImageController
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.superappImage

/**
 * The catalog list: section headers (tap opens the section), games, the featured banner and rows
 * of apps. A tapped app goes to [onAppClick], a tapped header to [onSectionClick].
 */
class SuperappAppsAdapter(
    private val onAppClick: (WebApiApplication) -> Unit,
    private val onSectionClick: (HeaderItem) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by the adapter and changed only through setItems and addItems, which also notify the
     * RecyclerView.
     */
    private val items = ArrayList<BaseAppItem>()

    fun setItems(newItems: List<BaseAppItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Appends after the current items: with 10 shown and 4 added, positions 10 to 13 are reported
     * as inserted.
     */
    fun addItems(newItems: List<BaseAppItem>) {
        val start = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(start, newItems.size)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].viewType

    /**
     * View type 0 gives a header and 1 a game row; everything else, such as 2 for the banner and 3
     * for game carousels, gives a horizontal list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view: View = when (viewType) {
            VIEW_TYPE_HEADER -> TextView(context).apply {
                textSize = 18f
                setTypeface(typeface, Typeface.BOLD)
                setPadding(dp(16), dp(16), dp(16), dp(8))
            }
            VIEW_TYPE_GAME -> AppView(parent)
            else -> RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            }
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The holder keeps nothing; binding works on itemView alone.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast relies on the item's viewType having created that kind of view; a new
        // RowAdapter on each bind replaces the row's previous apps.
        when (val item = items[position]) {
            is HeaderItem -> (holder.itemView as TextView).apply {
                text = item.section.title
                setOnClickListener { onSectionClick(item) }
            }
            is GameItem -> (holder.itemView as AppView).bind(item.app)
            is GameBannerItem -> (holder.itemView as RecyclerView).adapter = RowAdapter(item.featured)
            is BaseCarouselItem -> (holder.itemView as RecyclerView).adapter = RowAdapter(item.items)
        }
    }

    /** Icon and title of an app; tapping opens it. */
    private inner class AppView(parent: ViewGroup) : LinearLayout(parent.context) {
        /**
         * An image controller from the kit's image bridge; its view is the one added to this row.
         */
        private val icon = superappImage.factory.create(context)
        private val title = TextView(context)

        init {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dp(16), dp(8), dp(16), dp(8))
            addView(icon.view, LayoutParams(dp(48), dp(48)))
            addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = dp(12) })
        }

        fun bind(app: WebApiApplication) {
            // Asks for the image at the icon's width in pixels; DefaultSuperappImageBridge scales
            // the rounding of 12 by density.
            icon.load(app.getImageUrlByWidth(dp(48)), VKImageController.ImageParams(rounding = 12f))
            title.text = app.title
            setOnClickListener { onAppClick(app) }
        }
    }

    /**
     * Shows one horizontal row of apps, each as an AppView that reports taps to the outer
     * onAppClick.
     */
    private inner class RowAdapter(private val apps: List<WebApiApplication>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = apps.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(AppView(parent)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            (holder.itemView as AppView).bind(apps[position])
    }

    /**
     * Converts dp to pixels and truncates: at density 2.75, dp(16) is 44 and dp(48) is 132.
     */
    private fun View.dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    private companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_GAME = 1
    }
}
