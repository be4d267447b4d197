package ru.pelraro.ui.fragments.mailbox.emptystate

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.folders.PlateViewProvider
import ru.pelraro.ui.fragments.MailList
import ru.pelraro.ui.fragments.mailbox.MailListStateManager
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Empty state of a mail list: while the list is empty the animation image stands in for it, and a
 * tap on the image asks for a refresh. Plates of the empty list are kept here until it fills.
 */
@LogConfig(logTag = "EmptyStateDelegate")
open class EmptyStateDelegate(
    protected val activity: Activity?,
    protected val folder: MailBoxFolder?,
    protected val pullForActionDispatcher: PullForActionDispatcher?
) : MailListStateManager {

    interface ClickListener {
        fun onRefreshRequested()
    }

    override var state: MailListStateManager.State? = null
        protected set

    private var list: MailList? = null
    private var animationImage: ImageView? = null
    private var plateProvider: PlateViewProvider? = null

    fun attach(list: MailList, adapter: RecyclerView.Adapter<*>, listener: ClickListener, animationImage: ImageView) {
        this.list = list
        this.animationImage = animationImage
        animationImage.setOnClickListener { listener.onRefreshRequested() }
        state?.let { applyState(it) }
    }

    override fun changeState(state: MailListStateManager.State): Boolean {
        if (state == this.state) {
            return false
        }
        this.state = state
        applyState(state)
        return true
    }

    /**
     * Keeps the plate of the empty list; a failed plate leaves the list as it is.
     */
    fun showPlate(provider: PlateViewProvider, initial: Boolean, success: Boolean) {
        log.d("showPlate initial=$initial success=$success")
        if (success) {
            plateProvider?.let { list?.removeOnScrollListener(it.scrollListener) }
            plateProvider = provider
            list?.addOnScrollListener(provider.scrollListener)
        }
    }

    private fun applyState(state: MailListStateManager.State) {
        val empty = state.type != MailListStateManager.State.Type.MAIL_LIST
        animationImage?.visibility = if (empty) View.VISIBLE else View.GONE
        if (!empty) {
            plateProvider?.let { list?.removeOnScrollListener(it.scrollListener) }
            plateProvider = null
        }
    }

    companion object {
        private val log = Log.getLog(EmptyStateDelegate::class.java)
    }
}
