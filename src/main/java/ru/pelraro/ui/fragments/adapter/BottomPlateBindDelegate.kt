/*
 * Binds a plate shown as a bottom sheet: the image is hidden when the plate has none, and new
 * holders clip their sheet container to a rounded outline. The outline reaches one radius below
 * the view, so only the top corners show as rounded.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import com.my.mail.R
import ru.pelraro.ui.presentation.PlatePresenter
import ru.pelraro.utils.ViewUtils

class BottomPlateBindDelegate(presenter: PlatePresenter) : PlateBindDelegate(presenter) {
    override fun bindImage(image: ImageView, plate: PlatePresenter.PlateViewModel, llButtons: LinearLayout) {
        // Otherwise the base binding draws the image, with the buttons layout passed through
        // unchanged.
        if (plate.hasImage()) {
            super.bindImage(image, plate, llButtons)
        } else {
            image.visibility = View.GONE
        }
    }

    fun createHolder(parent: ViewGroup?, context: Context): BottomPlateHolder {
        return LayoutInflater.from(context).inflate(R.layout.bottom_plate, parent, false).let {
            BottomPlateHolder(it).apply {
                itemView.findViewById<View>(R.id.sheet_container).apply {
                    outlineProvider = BottomPlateOutlineProvider.instance
                    clipToOutline = true
                }
            }
        }
    }

    /**
     * Holds no state, so one shared instance serves every holder.
     */
    private class BottomPlateOutlineProvider private constructor() : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline?) {
            outline?.let {
                val radius = view.context.let { ViewUtils.dpToPx(12f, it) }
                // E.g. a 300 x 200 view with a 24 px radius gets the rect (0, 0, 300, 224); its
                // bottom corners fall outside the view and are clipped away.
                it.setRoundRect(0, 0, view.width, view.height + radius, radius.toFloat())
            }
        }

        companion object {
            val instance: BottomPlateOutlineProvider = BottomPlateOutlineProvider()
        }
    }

    class BottomPlateHolder(itemView: View) : PlateBindDelegate.BasePlateHolder(itemView)
}
