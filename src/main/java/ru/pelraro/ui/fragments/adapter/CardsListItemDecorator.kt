package ru.pelraro.ui.fragments.adapter

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ui.fragments.CardOnScreenListener

/**
 * Watches the cards of a carousel as it is drawn and tells the listener once for each card that
 * has come fully on screen. The cards do not know their folder, so none is passed.
 */
class CardsListItemDecorator : RecyclerView.ItemDecoration() {

    private var onScreenListener: CardOnScreenListener? = null
    private val reportedPositions = HashSet<Int>()

    fun attachOnScreenListener(listener: CardOnScreenListener) {
        onScreenListener = listener
    }

    /**
     * Stops watching the list; cards shown again after a later attach are reported again.
     */
    fun detachFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeItemDecoration(this)
        reportedPositions.clear()
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val listener = onScreenListener ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // A card counts as on screen only when it lies wholly inside the list's bounds.
            val fullyVisible = child.left >= 0 && child.right <= parent.width
            if (position != RecyclerView.NO_POSITION && fullyVisible && reportedPositions.add(position)) {
                listener.onCardOnScreen(null)
            }
        }
    }
}
