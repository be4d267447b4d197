package ru.pelraro.ui.fragments.mailbox.mutations

import android.content.Context
import android.view.ViewGroup
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate

/**
 * The letter screen the mutations change.
 */
interface MailViewMutationHost {
    fun getMessageContent(): MailMessageContent?

    fun updateCategoryPlate()

    fun isNotificationPromoAvailable(): Boolean

    fun showNotificationPromo()

    fun getContext(): Context?

    /**
     * The views over the letter's body, where its plates go; null before the screen has its views.
     */
    fun getHeaderContainer(): ViewGroup?

    fun getMailPaymentsMeta(): MailPaymentsMeta?

    fun getMessageId(): String

    fun getCurrentAccount(): String

    fun getTaxiDelegate(): TaxiDelegate

    fun getPhishingDelegate(): PhishingViewDelegate?
}
