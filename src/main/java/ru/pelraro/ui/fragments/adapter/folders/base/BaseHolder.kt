/*
 * Base RecyclerView holder that keeps the row's context plus an optional listener and parameter
 * object, both set from outside and read back by subclasses as whatever type they ask for.
 */
package ru.pelraro.ui.fragments.adapter.folders.base

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.logic.content.HolderType
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.V, logTag = "BaseHolder")
abstract class BaseHolder<Item : HolderType>(view: View) : RecyclerView.ViewHolder(view) {

    private val context: Context = itemView.context
    private var listener: HolderListener? = null
    private var params: HolderParams? = null
    var itemPosition: Int? = null

    /**
     * @param item This is the data we would like to render to the View.
     */
    open fun bind(item: Item) {
        LOG.v("bind " + item.holderType)
    }

    protected fun getContext() = context

    /**
     * Unchecked cast: the caller chooses the type, and null comes back while no listener is set.
     */
    protected fun <Listener> getListener(): Listener? {
        @Suppress("UNCHECKED_CAST")
        return listener as Listener?
    }

    /**
     * Same unchecked cast as getListener, for params; null until setParams is called.
     */
    protected fun <Params> getParams(): Params? {
        @Suppress("UNCHECKED_CAST")
        return params as Params?
    }

    fun setListener(listener: HolderListener?) {
        this.listener = listener
    }

    open fun setParams(params: HolderParams?) {
        this.params = params
    }

    /**
     * Marker interfaces with no members; concrete listeners and params extend them.
     */
    interface HolderListener

    interface HolderParams

    companion object {

        private val LOG = Log.getLog(BaseHolder::class.java)
    }
}
