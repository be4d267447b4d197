package ru.pelraro.ui.fragments.mailbox.plates

import android.view.View
import android.widget.TextView
import com.my.mail.R
import org.json.JSONException
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailPaymentsMetaUtils
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.utils.Locator

/**
 * The payment plate of a bill letter, in the mail list and over the letter: the description of the
 * letter's bills and a button that opens their payment page. It shows while the letter has an
 * unpaid bill of a kind the screen's configuration enables.
 */
object LetterPaymentPlate {

    /**
     * The bills of a letter's payments meta JSON; null for a letter without one or a meta that is
     * not JSON.
     */
    @JvmStatic
    fun read(json: String?): MailPaymentsMeta? =
        try {
            MailPaymentsMetaUtils.fromJson(json)
        } catch (e: JSONException) {
            null
        }

    fun isDue(meta: MailPaymentsMeta?, enabled: (PayFromLetterPlate) -> Boolean): Boolean =
        meta?.payments?.any { payment ->
            payment.status == MailPaymentsMeta.Status.NOT_PAID &&
                    PayFromLetterPlate.from(payment.type.name)?.let(enabled) == true
        } == true

    /**
     * Shows the plate (a payment_plate view) when it is due, else hides it; whether it shows.
     */
    fun bind(plate: View, login: String?, messageId: String, meta: MailPaymentsMeta?, enabled: (PayFromLetterPlate) -> Boolean): Boolean {
        val due = isDue(meta, enabled)
        plate.visibility = if (due) View.VISIBLE else View.GONE
        if (due) {
            plate.findViewById<TextView>(R.id.payment_plate_text).text = meta?.paymentDescription
            plate.findViewById<View>(R.id.payment_plate_pay).setOnClickListener {
                Locator.locate(it.context, PlatesNavigator::class.java).openPayment(it.context, login, messageId)
            }
        }
        return due
    }
}
