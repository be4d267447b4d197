package ru.pelraro.ui.fragments.adapter.folders.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.EnumHolderType
import ru.pelraro.logic.content.HolderType
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.adapter.folders.HoldersFactory

/**
 * A list whose rows are built by [HoldersFactory] from the item's holder type. Each kind of row
 * gets the params set for it and the adapter's listener when it is bound; a footer view, if
 * attached, is shown by the footer rows.
 */
abstract class BaseMultiHoldersAdapter<T : HolderType, H : BaseHolder<T>> : RecyclerView.Adapter<H>() {

    private val items = mutableListOf<T>()
    private val holderParams = mutableMapOf<EnumHolderType, BaseHolder.HolderParams>()
    private var listener: BaseHolder.HolderListener? = null
    private var footerView: View? = null
    private lateinit var context: Context

    fun getItem(position: Int): T = items[position]

    fun getItems(): List<T> = items.toList()

    fun setItems(newItems: List<T>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    fun setListener(listener: BaseHolder.HolderListener?) {
        this.listener = listener
    }

    fun setHolderParams(type: EnumHolderType, params: BaseHolder.HolderParams) {
        holderParams[type] = params
    }

    fun getConfiguration(): Configuration = ConfigurationRepository.from(context).getConfiguration()

    fun getDataManager(): CommonDataManager = CommonDataManager.getInstance(context)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): H {
        context = parent.context
        return HoldersFactory(parent.context, this).createViewHolder(viewType, footerView) as H
    }

    override fun onBindViewHolder(holder: H, position: Int) {
        val item = getItem(position)
        holder.setParams(holderParams[item.holderType])
        holder.setListener(listener)
        holder.itemPosition = position
        holder.bind(item)
    }

    companion object {

        /**
         * The footer rows of the adapter show the view from now on.
         */
        @JvmStatic
        fun attachFooter(view: View?, adapter: BaseMultiHoldersAdapter<*, *>) {
            adapter.footerView = view
            adapter.notifyDataSetChanged()
        }
    }
}
