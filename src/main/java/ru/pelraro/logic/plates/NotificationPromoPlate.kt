/*
 * Decides whether the notification promo plate may appear for a message and keeps the state behind
 * that decision. markFromPush records push messages. shouldShow then needs both configuration
 * flags, the configured show rule, that push mark and a newsletter message. Configuration values
 * are read once, at construction.
 */
package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.fragments.adapter.PlateStatePreference
import ru.pelraro.ui.presentation.EventsAcceptor

class NotificationPromoPlate(private val context: Context) {

    companion object {
        private const val PLATE_ID = "mute_notification_plate_id"
    }

    private val pushRule: FromPushRule
    private val showRule: ShowRule
    private val newsletterEnabled: Boolean
    private val promoEnabled: Boolean

    init {
        pushRule = FromPushRule(
            StorageProviderImpl.from(context).getInMemoryStorage(PLATE_ID, "")
        )
        val configuration = ConfigurationRepository.from(context).configuration
        showRule = configuration.notificationPromoRule
        newsletterEnabled = configuration.isNewsletterPromoEnabled
        promoEnabled = configuration.isNotificationPromoPlateEnabled
    }

    /**
     * The conditions short-circuit left to right, so canShow and the push lookup run only when
     * both flags are on.
     */
    fun shouldShow(messageId: String, isNewsletter: Boolean) = promoEnabled
            && newsletterEnabled
            && showRule.canShow(context)
            && pushRule.isFromPush(messageId)
            && isNewsletter

    fun resetState() {
        PlateStatePreference(context, PLATE_ID).saveState()
    }

    fun markFromPush(messageId: String) {
        pushRule.markFromPush(messageId)
    }

    fun recordPromoImpression() {
        showRule.recordImpression(EventsAcceptor.Event.IMPRESSION)
        // The impression goes to the show rule first, then the push marks are reset.
        pushRule.reset()
    }
}
