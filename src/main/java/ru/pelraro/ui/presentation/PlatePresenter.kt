package ru.pelraro.ui.presentation

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.fragments.adapter.PlatePendingAction

/**
 * Chooses the promo plate to show above the mail list or in the bottom sheet and runs the actions
 * of its buttons.
 */
interface PlatePresenter {

    fun onCreate()

    fun onResume()

    fun onBottomPlateDismissed()

    /** Runs a button action of the plate through the screen's executor and hides the plates. */
    fun performAction(plate: Plate, action: PlatePendingAction)

    interface View {
        fun showHeaderPlate(plateViewModel: PlateViewModel)
        fun showBottomPlate(plateViewModel: PlateViewModel)
        fun dismissPlates()
    }

    interface PermissionsDelegate {
        fun shouldRequest(permission: Permission?): Boolean
    }

    enum class ImageInfo {
        NONE, URL, AVATAR, DRAWABLE
    }

    /** What a plate button does when pressed. */
    fun interface ButtonAction {
        fun execute(presenter: PlatePresenter)
    }

    class PlateViewModel(
        val type: String,
        @ColorInt val cardColor: Int,
        val header: TextInfo?,
        val text: TextInfo?,
        val accentText: TextInfo?,
        val imageInfo: ImageInfo,
        val imageUrl: String?,
        val avatarEmail: String,
        val image: Drawable?,
        val primaryButton: TextButton?,
        val secondaryButton: TextButton?,
        val closeButton: CloseButton?
    ) {

        fun hasImage(): Boolean = imageInfo != ImageInfo.NONE

        open class Button(@ColorInt val fillColor: Int, val action: ButtonAction)

        class TextButton(val title: String, @ColorInt val textColor: Int, fillColor: Int, action: ButtonAction) :
            Button(fillColor, action)

        class CloseButton(@ColorInt val iconColor: Int, fillColor: Int, action: ButtonAction) :
            Button(fillColor, action)

        class TextInfo(val text: String?, val formattedText: String?, @ColorInt val textColor: Int)
    }
}
