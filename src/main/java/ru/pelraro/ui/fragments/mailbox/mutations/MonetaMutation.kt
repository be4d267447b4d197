package ru.pelraro.ui.fragments.mailbox.mutations

import android.view.LayoutInflater
import android.view.View
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.LetterPaymentPlate

/**
 * Shows the payment plate over the letter while the letter has an unpaid bill (other than a fine)
 * of a kind the configuration lets a letter pay (pay from letter plates): the bills' description
 * and a button to their payment page.
 */
open class MonetaMutation(priority: Int, host: MailViewMutationHost) : Mutation(priority, host) {

    protected open fun covers(plate: PayFromLetterPlate): Boolean = plate != PayFromLetterPlate.GIBDD && plate != PayFromLetterPlate.FSSP

    override fun isApplicable(): Boolean {
        val context = host.getContext() ?: return false
        val kinds = ConfigurationRepository.from(context).configuration.payFromLetterPlates
        return LetterPaymentPlate.isDue(host.getMailPaymentsMeta()) { it in kinds && covers(it) }
    }

    override fun apply() {
        val container = platesContainer() ?: return
        remove()
        val plate = LayoutInflater.from(container.context).inflate(R.layout.payment_plate, container, false)
        LetterPaymentPlate.bind(plate, host.getCurrentAccount(), host.getMessageId(), host.getMailPaymentsMeta()) { true }
        container.addView(plate)
        container.visibility = View.VISIBLE
    }

    override fun remove() {
        val container = platesContainer() ?: return
        container.findViewById<View>(R.id.payment_plate)?.let { container.removeView(it) }
    }
}
