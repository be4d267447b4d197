package ru.pelraro.ui.fragments.adapter

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.logic.folders.ActiveNetworkStateReceiver

/**
 * Watches the list as it is drawn: when the load-more footer of [endlessAdapter] is on screen, the
 * next page after the [adapter]'s items is asked for, once per item count. A failed refresh is
 * made again by the footer's button, or by itself when the network comes back.
 */
class EndlessAdapterLoaderImpl(
    private val endlessAdapter: EndlessRegularAdapter<*>,
    private val adapter: RecyclerView.Adapter<*>,
    private val listener: EndlessAdapterLoader.AdapterListener
) : RecyclerView.ItemDecoration(), EndlessAdapterLoader, ActiveNetworkStateReceiver.NetworkStateListener {

    private var requestedForCount = -1

    init {
        endlessAdapter.setOnRetryClickListener(View.OnClickListener { retry() })
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!endlessAdapter.isLoadMoreFooterShown()) {
            return
        }
        val lastChild = parent.getChildAt(parent.childCount - 1) ?: return
        val position = parent.getChildAdapterPosition(lastChild)
        if (endlessAdapter.isFooterPosition(position) && requestedForCount != adapter.itemCount) {
            requestedForCount = adapter.itemCount
            parent.post { listener.loadMoreItems() }
        }
    }

    override fun onNetworkStateChanged(isConnected: Boolean) {
        if (isConnected && endlessAdapter.isRetryAvailable()) {
            retry()
        }
    }

    /**
     * Retry is offered after a failed refresh: the list loads again from its start.
     */
    private fun retry() {
        requestedForCount = adapter.itemCount
        listener.loadMoreFromStart()
    }
}
