package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.ui.presentation.PlatePresenter

/**
 * Binds the plate shown at the top of the mail list, as a row of the list.
 */
class TopPlateBindDelegate(presenter: PlatePresenter) : PlateBindDelegate(presenter) {

    fun createHolder(parent: ViewGroup?, context: Context): TopPlateHolder {
        return TopPlateHolder(LayoutInflater.from(context).inflate(R.layout.top_plate, parent, false))
    }

    /**
     * A plate row gets no callbacks when it is shown or hidden.
     */
    class TopPlateHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        PlateHolder by PlateBindDelegate.BasePlateHolder(itemView), RelativePositionViewHolder {

        override fun onItemShown(position: Int) {}

        override fun onItemHidden(position: Int) {}
    }
}
