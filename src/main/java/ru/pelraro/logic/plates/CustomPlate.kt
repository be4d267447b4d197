package ru.pelraro.logic.plates

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.fragments.adapter.PlatePendingAction
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.ui.presentation.Plate
import ru.pelraro.ui.presentation.PlatePresenter
import ru.pelraro.ui.presentation.PlatePresenter.PlateViewModel

/**
 * A promo plate of the configuration: its texts and its buttons, shown while every one of its show
 * rules allows it. A button runs its CustomPlateButtonAction through the screen's presenter; the
 * close button records the closing. A plate offering to unsubscribe from a newsletter names the
 * sender in its accent text.
 */
class CustomPlate(
    private val info: CustomPlateInfo,
    private val type: String,
    private val imageUrl: String?,
    private val buttonColors: Pair<String?, String?>,
    private val rules: List<ShowRule>
) : Plate {

    override val id: String
        get() = info.id

    override val isBottom: Boolean
        get() = type == TYPE_BOTTOM

    override fun canShow(context: Context): Boolean = rules.all { it.canShow(context) }

    override fun recordEvent(event: EventsAcceptor.Event) = rules.forEach { it.recordImpression(event) }

    override fun createViewModel(context: Context): PlateViewModel {
        // The project's colours that follow the theme: a light card with dark texts, or a dark one
        // with light texts; the primary button's text takes the card's colour.
        val card = ContextCompat.getColor(context, R.color.app_card_background)
        val text = ContextCompat.getColor(context, R.color.app_text_primary)
        val accent = ContextCompat.getColor(context, R.color.app_accent)
        val primary = ContextCompat.getColor(context, R.color.app_primary)
        return PlateViewModel(
            type,
            card,
            PlateViewModel.TextInfo(info.title, null, text),
            PlateViewModel.TextInfo(info.text, null, text),
            KarmaRule.senderOf(context, info)?.let { PlateViewModel.TextInfo(it, null, accent) },
            if (imageUrl.isNullOrEmpty()) PlatePresenter.ImageInfo.NONE else PlatePresenter.ImageInfo.URL,
            imageUrl,
            "",
            null,
            textButton(info.primaryButton, color(buttonColors.first, primary), card),
            textButton(info.secondaryButton, color(buttonColors.second, card), primary),
            PlateViewModel.CloseButton(text, Color.TRANSPARENT, perform { _, plate -> plate.recordEvent(EventsAcceptor.Event.CLOSE) })
        )
    }

    private fun textButton(button: CustomPlateInfo.Button?, fill: Int, textColor: Int): PlateViewModel.TextButton? {
        val action = button?.payload?.action ?: return null
        return PlateViewModel.TextButton(button.text.orEmpty(), textColor, fill, perform { activity, plate -> action.execute(plate, activity) })
    }

    private fun perform(action: PlatePendingAction) = PlatePresenter.ButtonAction { it.performAction(this, action) }

    /**
     * A colour the configuration gives as "#RRGGBB"; the app's colour when it gives none or another
     * form.
     */
    private fun color(value: String?, default: Int): Int =
        runCatching { Color.parseColor(value) }.getOrDefault(default)

    companion object {
        const val TYPE_BOTTOM = "bottom"
    }
}
